/*
 * Draws one suggested-search row: a magnifying-glass icon beside the suggestion's title and
 * subtitle. Tapping the text area passes the model to onSelect. There is no delete action and no
 * state of its own.
 */
package com.drarotor.au.app.search_suggestions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.colors.TextColors
import colors.getPrimaryTextColor
import colors.getSecondaryTextColor
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.icons.MagnifyingGlass
import app.icons.MeteorIcons
import suggestions.SuggestionModel

@Composable
fun SuggestedSearchesItem(
    suggestionModel: SuggestionModel,
    onSelect: (SuggestionModel) -> Unit
) {
    // This row sets its own 16dp horizontal padding, unlike the recent-search row, which has only
    // vertical padding.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The magnifying glass is decoration only: it is not clickable and has an empty
        // description.
        Image(imageVector = MeteorIcons.MagnifyingGlass, contentDescription = "")
        // Only this column is clickable, so taps on the icon or the row padding do nothing.
        // Without a weight, the column still gets only the width left after the icon.
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .clickable { onSelect(suggestionModel) }, horizontalAlignment = Alignment.Start
        ) {
            // Title and subtitle are each held to one line, and longer text ends in an ellipsis.
            Text(
                text = suggestionModel.title,
                color = TextColors.getPrimaryTextColor(),
                style = SubheadlineTextStyles.getRegular(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = suggestionModel.subTitle,
                color = TextColors.getSecondaryTextColor(),
                style = FootnoteTextStyles.getRegular(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
