/*
 * Draws one saved-search row, with a bookmark icon, a one-line title and an optional one-line
 * subtitle on the left and action buttons on the right. The delete button is always shown, and the
 * edit button only when isEditable is true. Each button hands the whole data item to its callback.
 * While data.isLoading is true, each button shows a small spinner in place of its icon. The
 * composable holds no state of its own, so the caller changes the row only by passing different
 * data or flags.
 */
package com.ebay.app.domain.savedsearches.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.savedsearches.SavedSearchListItemData
import app.icons.MeteorIcons
import app.icons.Bin
import app.icons.Bookmark
import app.icons.Pencil
import app.theme.ThemeAccessors
import app.ui.colors.CopyColors
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import fonts.regular

@Composable
fun SavedSearchListItem(
    modifier: Modifier,
    isEditable: Boolean = false,
    data: SavedSearchListItemData,
    onDeleteClicked: (SavedSearchListItemData) -> Unit,
    onEditClicked: (SavedSearchListItemData) -> Unit,
) {
    // The caller's modifier is applied only to this outer Box; every inner element builds its own
    // chain from a fresh Modifier.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The 52dp minimum height keeps title-only rows from collapsing, while taller content can
        // still grow the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text block whatever width is left after the 16dp spacer and the
            // buttons, so a long title is cut short instead of pushing the buttons off the row.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // "Label" is the text that accessibility services read for this icon.
                Icon(
                    imageVector = MeteorIcons.Bookmark,
                    contentDescription = "Label",
                    modifier = Modifier.size(16.dp),
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = data.title,
                        style = SubheadlineTextStyles.regular,
                        overflow = TextOverflow.Ellipsis, // Add ellipsis truncation
                        maxLines = 1,
                    )
                    // The 2dp gap is added even when no subtitle follows, so a title-only row
                    // still keeps 2dp of space below the title.
                    Spacer(modifier = Modifier.height(2.dp))
                    // An empty subtitle leaves out the second Text altogether rather than drawing
                    // a blank line.
                    if (data.subtitle.isNotEmpty()) {
                        Text(
                            text = data.subtitle,
                            style = FootnoteTextStyles.regular.copy(
                                color = CopyColors.positive,
                            ),
                            overflow = TextOverflow.Ellipsis, // Add ellipsis truncation
                            maxLines = 1,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            // The buttons sit 18dp apart and align to the top of this inner row, not to the centre
            // of the text.
            Row(
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (isEditable) {
                    // The 20dp box gives the 16dp icon or 15dp spinner a larger tap area. It stays
                    // clickable while loading, so taps then still call onEditClicked.
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .clickable { onEditClicked(data) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // One isLoading flag drives both buttons, so edit and delete show their
                        // spinners at the same time.
                        if (data.isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(15.dp),
                                color = ThemeAccessors.elevationScheme.indicatorColor,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Icon(
                                imageVector = MeteorIcons.Pencil,
                                contentDescription = "Edit saved search item",
                                modifier = Modifier.size(16.dp),
                                tint = CopyColors.secondary,
                            )
                        }
                    }
                }
                // Delete does not depend on isEditable, so every row offers it.
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clickable { onDeleteClicked(data) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The spinner replaces the bin icon, but the clickable box around it stays
                    // active.
                    if (data.isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(15.dp),
                            color = ThemeAccessors.elevationScheme.indicatorColor,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(
                            imageVector = MeteorIcons.Bin,
                            contentDescription = "Delete saved search item",
                            modifier = Modifier.size(16.dp),
                            tint = CopyColors.secondary,
                        )
                    }
                }
            }
        }
    }
}
