/*
 * Renders a description block under a fixed "Description" heading. The text is shortened for
 * preview. When the trimmed original exceeds the limit, a "Show more" link is added, and a tap on
 * it goes to the caller. Blank input draws nothing at all.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.colors.ScrimTokens
import colors.getDefaultCopyColor
import app.icons.MeteorIcons
import app.icons.ChevronRight
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles

@Composable
fun VelbeMexDescriptionSection(
    description: String,
    onShowMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Blank input emits no layout, so no padding or heading remains; truncateDescription would
    // also return an empty string here.
    if (description.isBlank()) return

    // The shown text and the Show more check both trim first and use the same limit, so the link
    // appears exactly when the text was cut.
    val displayedDescription = truncateDescription(description)

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .fillMaxWidth()
            .testTag("sellerVipV2Description"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section title
        Text(
            text = "Description",
            color = ScrimTokens.getDefaultCopyColor(),
            style = TitleStyles.boldTitleCompact()
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Description text
        Text(
            text = displayedDescription,
            color = ScrimTokens.getDefaultCopyColor(),
            style = SubheadlineTextStyles.regular()
        )

        // Show more button (conditional)
        if (isDescriptionTooLong(description)) {
            // Only the label is clickable; the chevron and the rest of the row do not respond to
            // taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Show more",
                    modifier = Modifier
                        .clickable { onShowMoreClick() },
                    color = ScrimTokens.getDefaultCopyColor(),
                    style = SubheadlineTextStyles.bold()
                )
                // The chevron is decoration next to the label and has an empty content
                // description.
                Image(
                    MeteorIcons.ChevronRight,
                    contentDescription = "",
                    modifier = Modifier.size(11.dp)
                )
            }
        }
    }
}
