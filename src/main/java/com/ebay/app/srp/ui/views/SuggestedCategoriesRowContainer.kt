/*
 * Draws a horizontal strip with a fixed label followed by one chip per suggested category. Only
 * the chips scroll sideways, so the label stays in place when the list is wider than the screen.
 * Each chip reports its category id and name as strings to the caller's click handler.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Chip
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.ChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.models.KeywordCategorySearchSuggestions
import app.theme.ThemeAccessors

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SuggestedCategoriesRowContainer(
    suggestedCategories: List<KeywordCategorySearchSuggestions>,
    onCategoryClicked: (String, String) -> Unit,
    ) {
    // Remembered across recompositions, so the chip row keeps its scroll offset while the list
    // redraws.
    val scrollState = rememberScrollState()

    Row(modifier = Modifier
        .background(color = ThemeAccessors.iconColors.background)
        .padding(start = 12.dp, top = 0.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text("Suggested:")
        // Only this inner Row scrolls; an empty list leaves the label alone in the strip.
        Row(modifier = Modifier
            .padding(start = 4.dp)
            .horizontalScroll(state = scrollState)) {

            // Clicks pass categoryId through toString and turn a null categoryName into an empty
            // string, so the handler always gets two non-null strings.
            suggestedCategories.forEach { category ->
                Chip(
                    onClick = { onCategoryClicked(category.categoryId.toString(), category.categoryName?.toString().orEmpty()) },
                    modifier = Modifier.padding(start = 12.dp),
                    border = BorderStroke(ChipDefaults.OutlinedBorderSize, ThemeAccessors.elevationScheme.highlight),
                    colors = ChipDefaults.chipColors(backgroundColor = ThemeAccessors.elevationScheme.highlight, contentColor = Color.White)) {
                    // apply on the nullable name adds a label only when a name exists; a chip
                    // without one is still drawn and clickable but has no text. For example, a
                    // name of Cars with count 12 shows Cars (12).
                    category.categoryName?.apply {
                        Text(text = "$this (${category.count})", color = Color.White)
                    }
                }
            }
        }
    }
}
