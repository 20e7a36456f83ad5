/*
 * Renders a reviews header with a bold count label and a sort icon pushed to the right edge,
 * followed by the rating distribution drawn by LinearRatingPanel. Tapping the sort icon opens a
 * dropdown that lists every ReviewSortType entry. Choosing an entry reports it through
 * onSortSelected and closes the menu. The chosen sort is not stored here, so the checkmark moves
 * only when the caller passes the new sortType back in. Only the menu's open or closed flag is
 * held locally, inside SortDropdown.
 */
package com.velderex.profile.ui.reviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velderex.profile.ui.reviews.viewmodel.ReviewSortType

import rating.drawRatingPanel as LinearRatingPanel

import app.ui.colors.DefaultCopyColor
import app.ui.colors.ScrimTokens

import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles

import app.icons.Check
import app.icons.MeteorIcons
import app.icons.Sort

/**
 * Business component displaying the review count with a sort dropdown, followed by the rating distribution
 * Uses LinearRatingPanel to render reusable rating panel component
 * 
 * @param reviewCount Number of reviews to display
 * @param ratingSummary List of label/rating pairs showing rating distribution
 * @param sortType Sort option marked as selected in the dropdown
 * @param onSortSelected Called with the sort option picked from the dropdown
 * @param onExpandClick Called when the sort icon is tapped, before the dropdown opens
 */
@Composable
fun RatingSummary(
    reviewCount: Int,
    ratingSummary: List<Pair<String, Float>>,
    sortType: ReviewSortType = ReviewSortType.DEFAULT,
    onSortSelected: (ReviewSortType) -> Unit = {},
    onExpandClick: (() -> Unit)? = null
) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Reviews ($reviewCount)",
                style = BodyTextStyles.Bold
            )

            // The weighted spacer takes all leftover row width, which pushes the sort icon to the
            // row's far right.
            Spacer(modifier = Modifier.weight(1f))

            SortDropdown(
                sortType = sortType,
                onSortSelected = onSortSelected,
                onExpandClick = onExpandClick
            )

        }

        // Fixed 24dp gap between the header row and the rating panel.
        Spacer(modifier = Modifier.height(24.dp))
        
        LinearRatingPanel(ratingSummary)
    }
}

/**
 * Hosts the sort icon and its menu, and keeps only the open flag itself; the selected value always
 * comes from the caller.
 */
@Composable
private fun SortDropdown(
    sortType: ReviewSortType,
    onSortSelected: (ReviewSortType) -> Unit,
    onExpandClick: (() -> Unit)? = null
) {
    // Remembered so the open flag survives recomposition; it resets to closed if this composable
    // leaves the composition.
    val expanded = remember { mutableStateOf(false) }

    // The icon and the menu share this Box, so the menu is anchored to the icon's position.
    Box(contentAlignment = Alignment.TopEnd) {
        Icon(
            imageVector = MeteorIcons.Sort,
            contentDescription = "Sort",
            modifier = Modifier
                .size(22.dp)
                .clickable {
                    // The optional callback fires before the menu opens; when it is null, the tap
                    // only opens the menu.
                    onExpandClick?.invoke()
                    expanded.value = true
                },
            tint = ScrimTokens.DefaultCopyColor
        )

        // Tapping outside the menu or pressing back clears the flag, which closes the menu without
        // a selection.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Menu order follows the enum's declaration order, with one item per entry.
            ReviewSortType.entries.forEach { type ->
                DropdownMenuItem(
                    onClick = {
                        onSortSelected(type)
                        expanded.value = false
                    }
                ) {
                    // Full width plus SpaceBetween keeps the label at the start and the checkmark
                    // at the end of each item.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = type.displayName,
                            style = SubheadlineTextStyles.Bold,
                            color = ScrimTokens.DefaultCopyColor
                        )
                        // Checkmark beside the currently active sort option
                        if (type == sortType) {
                            // The spacer exists only in the selected row and keeps at least 8dp
                            // between the label and the checkmark.
                            Spacer(modifier = Modifier.width(8.dp))
                            Icon(
                                imageVector = MeteorIcons.Check,
                                contentDescription = "Selected",
                                modifier = Modifier.size(20.dp),
                                tint = ScrimTokens.DefaultCopyColor
                            )
                        }
                    }
                }
            }
        }
    }
}
