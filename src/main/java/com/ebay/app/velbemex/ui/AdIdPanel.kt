package com.ebay.app.velbemex.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import app.ui.colors.CopyColors

import app.ui.fonts.Regular
import app.ui.fonts.FootnoteTextScope

import app.icons.Calendar
import app.icons.IconScope
import app.icons.NamedIcon
import app.icons.Tag

/**
 * A composable that displays the ad ID and listing date with icons.
 *
 * @param adId The advertisement ID
 * @param listingDateFormatted The formatted listing date
 * @param modifier Modifier for styling
 */
@Composable
fun AdIdPanel(
    adId: String,
    listingDateFormatted: String?,
    modifier: Modifier = Modifier,
) {
    // Caller modifiers wrap outside the 24dp padding. SpaceBetween puts the ID at the start and
    // the date at the end. When the date is null, the ID sits alone at the start.
    Row(
        modifier =
        modifier
            .padding(24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Ad ID with tag icon
        IconText(
            icon = IconScope.Tag,
            text = "ID: $adId",
            modifier = Modifier.testTag("ad_ID_text"),
        )

        // Listing date with calendar icon, only when a date is known
        listingDateFormatted?.let { date ->
            IconText(
                icon = IconScope.Calendar,
                text = "Listed: $date",
                modifier = Modifier.testTag("listing_date_text"),
            )
        }
    }
}

/**
 * Icon + Text composable for AdIdPanel.
 * Uses footnote typography and the secondary copy color.
 */
@Composable
private fun IconText(
    icon: NamedIcon,
    text: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier, and so its test tag, lands on this Row and covers icon and text
    // together.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon.imageVector,
            contentDescription = icon.contentDescription,
            modifier = Modifier.size(12.dp),
            tint = CopyColors.CopySecondary,
        )
        // copy keeps the footnote style and only changes its color, so the text shares the 12dp
        // icon's tint.
        Text(
            text = text,
            style = FootnoteTextScope.Regular.copy(color = CopyColors.CopySecondary),
        )
    }
}
