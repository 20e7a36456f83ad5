/*
 * Shows a specs response as a vertically scrolling list of name/value pairs, each drawn as a bold
 * label in the default copy color above a regular-weight value in the secondary copy color.
 */
package app.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ads.dto.SpecsResponse
import app.ui.colors.CopyColors
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.ScrimTokens
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles

@Composable
fun SpecsScreen(
    specs: SpecsResponse
) {
    // The outer column scrolls and puts 16 dp between entries, inside 20 dp horizontal and 16 dp
    // vertical padding.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null values list renders an empty screen instead of failing.
        specs.values?.forEach {
            // Each pair gets its own column, so name and value sit flush together and the 16 dp
            // gap falls only between pairs.
            Column {
                // A missing name or value becomes empty text, and the entry is still drawn.
                Text(
                    text = it.name.orEmpty(),
                    color = CopyColors.getDefaultCopyColor(ScrimTokens),
                    style = BodyTextStyles.getBold(BodyTextScope)
                )
                Text(
                    text = it.value.orEmpty(),
                    color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder),
                    style = BodyTextStyles.getRegular(BodyTextScope)
                )
            }
        }
    }
}
