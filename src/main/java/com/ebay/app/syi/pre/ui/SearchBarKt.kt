/*
 * Renders a rounded, single-line category search field whose text is owned by the caller: typing
 * and clearing are only reported through onQueryChanged, so the caller must pass the new value
 * back as query. Two pieces of local state shape it: focus, which picks the border and search-icon
 * color, and a hint flag that keeps the field blank until the first non-empty input. Clearing the
 * text, whether by deleting it or with either cancel control, fires a CategoryChosenEvent on the
 * shared EventFlow.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.CategoryChosenEvent
import app.theme.ThemeAccessors
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import adform.ui.common.IconUsingResource

@Composable
fun SearchBar(
    query: String,
    eventFlow: EventFlow,
    onQueryChanged: (String) -> Unit
) {
    // Set only by onFocusChanged below; it drives iconColor, which colors both the border and the
    // leading search icon.
    var isFocused by remember { mutableStateOf(false) }
    // The field stays empty until the user types for the first time
    var isHintVisible by remember { mutableStateOf(true) }
    // Read here during composition because the Cancel click lambda runs outside composition, where
    // the composition local can't be read.
    val focusManager = LocalFocusManager.current
    val iconColor = if (isFocused) {
        ThemeAccessors.elevationScheme.accent
    } else {
        ThemeAccessors.contentColors.border
    }

    // For example, a caller passing "shoes" before any typing gets no cancel controls; after the
    // user types "s", the hint flag is false and both controls appear.
    val showCancelButton = !isHintVisible && query.isNotEmpty()
    Column {
        // While the hint flag is set, a non-empty query from the caller is hidden and the
        // placeholder shows instead.
        val fieldValue = if (isHintVisible) "" else query
        TextField(
            value = fieldValue,
            onValueChange = {
                if (it.isNotEmpty()) {
                    // Nothing here sets the flag back to true, so from the first non-empty input
                    // on, the field always mirrors query.
                    isHintVisible = false
                } else if (!isHintVisible) {
                    // An empty value fires the event only after the user has typed once.
                    eventFlow.fireEvent(CategoryChosenEvent())
                }

                onQueryChanged(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White, RoundedCornerShape(30.dp))
                .border(1.dp, iconColor, RoundedCornerShape(30.dp))
                .onFocusChanged { focusState ->
                    isFocused = focusState.isFocused
                },
            placeholder = { Text(text = "Search categories") },
            leadingIcon = {
                IconUsingResource(
                    resourceId = R.drawable.ic_search,
                    tint = iconColor
                )
            },
            trailingIcon = {
                if (showCancelButton) {
                    IconUsingResource(
                        resourceId = R.drawable.ic_close_cross,
                        modifier = Modifier.clickable {
                            // This close icon clears the query and fires the event but keeps
                            // focus, unlike the Cancel text below.
                            onQueryChanged("")
                            eventFlow.fireEvent(CategoryChosenEvent())
                        }
                    )
                }
            },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.Black,
                backgroundColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                leadingIconColor = ThemeAccessors.contentColors.subtle,
                placeholderColor = ThemeAccessors.contentColors.subtle
            )
        )
        if (showCancelButton) {
            Text(
                text = "Cancel this search",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable {
                        onQueryChanged("")
                        eventFlow.fireEvent(CategoryChosenEvent())
                        // Dropping focus sets isFocused to false, so the border and icon go back
                        // to the unfocused color.
                        focusManager.clearFocus()
                    },
                color = ThemeAccessors.elevationScheme.actionText,
                style = TextStyle.RegularBodyMd()
            )
        }
    }
}
