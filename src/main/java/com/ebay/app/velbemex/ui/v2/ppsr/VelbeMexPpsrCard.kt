/*
 * Draws a vehicle history section: a fixed heading above an AncillaryCard whose content and link
 * come from SellerCardState. Tapping the link calls the caller's onClick; the card itself holds no
 * state.
 */
package com.ebay.app.velbemex.ui.v2.ppsr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ads4.AncillaryCard
import app.ui.colors.CopyColors
import app.ui.colors.ThemeHolder
import colors.getDefault
import colors.getDefaultCopyColor
import com.ebay.app.velbemex.viewmodels.SellerCardState
import com.velderex.meteor.organisms.LinkType
import app.ui.fonts.TitleStyles
import fonts.getBoldTitleCompact
import illustrations.IllustrationDefaults
import illustrations.getCarWithPpsr

/**
 * PPSR card for the VelbeMex v2 screen.
 *
 * Layout:
 * 1. "Vehicle history" label
 * 2. AncillaryCard with the car and PPSR illustration, the card content and an internal link.
 *    Clicking the link calls [onClick].
 */
@Composable
internal fun VelbeMexPpsrCard(
    data: SellerCardState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is 16dp on all four sides, and an 8dp gap separates the heading from the card; the
    // test tag lets UI tests find the whole section.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .fillMaxWidth()
            .testTag("sellerVipV2PpsrCard"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading text is fixed, so it does not depend on data.
        Text(
            text = "Vehicle history",
            color = CopyColors.getDefaultCopyColor(),
            style = TitleStyles.getBoldTitleCompact(),
        )

        // The link is marked INTERNAL, and onClick is passed straight through, so the caller
        // decides where the tap leads.
        AncillaryCard(
            illustration = IllustrationDefaults.getCarWithPpsr(),
            content = data.content,
            link = data.link,
            linkType = LinkType.INTERNAL,
            accessibilityDescription = "",
            theme = ThemeHolder.getDefault(),
            onLinkClick = onClick,
        )
    }
}
