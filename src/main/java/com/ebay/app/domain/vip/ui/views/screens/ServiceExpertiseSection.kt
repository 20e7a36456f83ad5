/*
 * Lays out a seller's services or expertise as a bold title followed by one regular-text line per
 * item, spaced 8 dp apart.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.fonts.BodyTextScope
import app.ui.fonts.TitleStyles
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import fonts.getRegular

/**
 * The services or expertise a seller lists: the section title, then one line per item.
 */
@Composable
fun ServiceExpertiseSection(
    modifier: Modifier,
    data: AdMapping.ServiceAndExpertiseSectionData,
) {
    // The test tag lets UI tests find the section; an empty item list leaves just the title.
    Column(
        modifier = modifier.testTag("serviceExpertise"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = data.title, style = TitleStyles.BoldTitleCompact)
        data.items.forEach { item ->
            Text(text = item, style = BodyTextScope.getRegular())
        }
    }
}
