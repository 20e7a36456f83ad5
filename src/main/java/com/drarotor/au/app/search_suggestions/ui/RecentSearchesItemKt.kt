/*
 * Draws one recent-search row: a clock icon, the suggestion's title and subtitle, and a bin icon
 * that deletes the entry. The caller supplies the model and two callbacks. Tapping the text area
 * passes the same model to onSelect, and tapping the bin passes it to onDelete. The row keeps no
 * state of its own.
 */
package com.drarotor.au.app.search_suggestions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.colors.TextColors
import colors.getDefaultCopySecondaryColor
import colors.getPrimaryTextColor
import colors.getSecondaryTextColor
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import fonts.getRegular
import app.icons.Bin
import app.icons.MeteorIcons
import app.icons.TimeClockCircle
import suggestions.SuggestionModel

@Composable
fun RecentSearchesItem(
    suggestionModel: SuggestionModel,
    onSelect: (SuggestionModel) -> Unit,
    onDelete: (SuggestionModel) -> Unit,
) {
    // The row has only vertical padding, so any horizontal inset must come from the parent.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clock icon is not clickable, and its empty description leaves it silent to screen
        // readers.
        Image(imageVector = MeteorIcons.TimeClockCircle, contentDescription = "")
        // weight(1f, false) caps the text column at the width left over after the icon and bin.
        // The column is not stretched, so short text keeps the bin close beside it. Long text is
        // cut at that cap and ends in an ellipsis.
        Column(modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .weight(1f, false)
            .clickable { onSelect(suggestionModel) }, horizontalAlignment = Alignment.Start) {
            Text(
                text = suggestionModel.title,
                color = TextColors.getPrimaryTextColor(),
                style = SubheadlineTextStyles.getRegular(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The 2dp spacer separates the title from the subtitle.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = suggestionModel.subTitle,
                color = TextColors.getSecondaryTextColor(),
                style = FootnoteTextStyles.getRegular(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // size(30.dp) comes before fillMaxHeight, so the box stays 30dp square. This makes a tap
        // target larger than the 16dp icon inside it.
        Box(
            modifier = Modifier
                .size(30.dp)
                .fillMaxHeight()
                .clickable { onDelete(suggestionModel) }, contentAlignment = Alignment.Center
        ) {
            // The tint draws the bin in the secondary copy colour, and "delete" is what screen
            // readers announce.
            Image(
                imageVector = MeteorIcons.Bin,
                contentDescription = "delete",
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(
                    CopyColors.getDefaultCopySecondaryColor()
                )
            )
        }

    }
}
