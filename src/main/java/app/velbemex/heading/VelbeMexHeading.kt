/*
 * Lays out the heading section from one VelbeMexHeadingSectionData in a full-width column with 16
 * dp padding: an optional wrapping row of chips, then the title, then an optional subtitle row.
 * The data comes from createSectionData, which fills only the title and subtitle, so the chip list
 * keeps its empty default. The test tags let UI tests find the header, chips, title and subtitle.
 */
package app.velbemex.heading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.fonts.SubtitleStyles
import app.ui.fonts.TitleStyles
import chips.Chip

/**
 * Shows the chips, the title and the optional subtitle of the Seller VIP V2 heading.
 */
@Composable
internal fun VelbeMexHeading(headingSectionData: VelbeMexHeadingSectionData) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .fillMaxWidth()
            .testTag("sellerVipV2Header"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Chips and the 16 dp spacer after them appear only for a non-empty list, so with no chips
        // the title sits at the top with no extra gap.
        if (headingSectionData.chips.isNotEmpty()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Chips keep list order and wrap onto new rows, with 12 dp between neighbours on
                // both axes.
                headingSectionData.chips.forEach {
                    Chip(
                        text = it.label.text,
                        types = it.chipType,
                        modifier = Modifier.testTag("sellerVipV2Chip"),
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

        Text(
            text = headingSectionData.title,
            modifier = Modifier.testTag("sellerVipV2Title"),
            style = TitleStyles.regularTitle1
        )

        // A null subtitle drops both the spacer and the row. createSectionData returns null only
        // when the price text and the previous price are both empty.
        headingSectionData.subtitle?.let {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With empty subtitleText the spacer still shows above an empty row.
                // createSectionData produces this when only a previous price is present.
                if (it.subtitleText.isNotEmpty()) {
                    Text(
                        text = it.subtitleText,
                        modifier = Modifier.testTag("sellerVipV2SubTitle"),
                        style = SubtitleStyles.boldTitle3
                    )
                }
            }
        }
    }
}
