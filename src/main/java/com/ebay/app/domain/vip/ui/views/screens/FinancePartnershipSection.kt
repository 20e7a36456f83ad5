package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping

/**
 * The card of the ad's finance partner: its title over its description. The caller's modifier
 * carries the card's shape, background and click (which opens the partner's url).
 */
@Composable
fun FinancePartnershipSection(
    modifier: Modifier,
    data: AdMapping.FinancePartnershipData,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = data.title,
            color = CopyColors.defaultCopyColor,
            style = BodyTextStyles.bold,
        )
        Text(
            text = data.description,
            color = CopyColors.defaultCopySecondaryColor,
            style = FootnoteTextStyles.Regular,
        )
    }
}
