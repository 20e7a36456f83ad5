/*
 * Shows an ad's metadata entries as icon-and-text pairs laid out two per row. The items list is
 * split into pairs, and each pair becomes a full-width row. Each entry's type picks its icon, and
 * its value is used as the label. A lone item in the last row gets a weighted spacer after it.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.Calendar
import app.icons.Eye
import app.icons.Tag
import app.ui.colors.CopyColors
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.Regular
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import kotlin.collections.chunked

@Composable
fun AdMetadataSection(adMetadata: AdMapping.AdMetadata) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val itemsList = adMetadata.items
        // chunked(2) splits the list into pairs, with a shorter last chunk when the count is odd.
        // Five items give rows of 2, 2 and 1. An empty list draws no rows at all.
        itemsList.chunked(2).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                rowItems.forEach { item ->
                    val icon =
                        when (item.type) {
                            // The when is used as an expression, so it must cover every
                            // AdMetadataType value; adding a type will not compile until it gets
                            // an icon here.
                            AdMapping.AdMetadataType.VIEW_COUNT -> MeteorIcons.Eye
                            AdMapping.AdMetadataType.DATE_POSTED -> MeteorIcons.Calendar
                            AdMapping.AdMetadataType.AD_ID -> MeteorIcons.Tag
                        }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The same string is both the visible footnote text and the icon's
                        // accessibility description.
                        val contentDescription = item.value
                        Icon(
                            imageVector = icon,
                            contentDescription = contentDescription,
                            modifier = Modifier.size(16.dp),
                            tint = CopyColors.SecondaryDefault,
                        )
                        Text(
                            text = contentDescription,
                            color = CopyColors.SecondaryDefault,
                            style = FootnoteTextStyles.Regular,
                        )
                    }
                }
                // Fill the remaining space when the row holds a single item
                if (rowItems.size == 1) {
                    // Modifier.weight is available because this is inside the Row's scope. The
                    // spacer takes all width the single item leaves over.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
