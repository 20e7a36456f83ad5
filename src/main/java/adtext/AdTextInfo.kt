/*
 * Shows an ad summary in a padded column: the optional title, the optional price, a row of chips,
 * and, for active ads only, a clickable "View listing" link. Tapping the link calls action, which
 * does nothing by default.
 */
package adtext

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.ChevronRight
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.LabelTextScope
import app.ui.fonts.LargeTitleTextScope
import app.ui.fonts.TitleStyles
import chips.Chip
import com.ebay.app.velbemex.viewmodels.AdData

@Composable
fun AdTextInfo(adData: AdData, chips: List<ChipData>, action: () -> Unit = {}) {
    Column(modifier = Modifier.padding(24.dp)) {
        adData.title?.let {
            Text(
                text = it,
                style = TitleStyles.getBoldTitleSmall(LabelTextScope),
            )
        }
        // This spacer is added even when the title is null, so the gap above the price always
        // stays.
        Spacer(modifier = Modifier.height(16.dp))
        adData.displayPrice?.let {
            Text(
                text = it,
                style = TitleStyles.getRegularTitleLarge(LargeTitleTextScope),
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row {
            chips.forEach {
                Chip(label = it.text, type = it.chipType)
                // Each chip is followed by its own spacer, so the last chip also leaves an 8dp gap
                // after it.
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        // For inactive ads both the link and the 16dp gap above it are left out, so the column
        // ends at the chip row.
        if (adData.isActive) {
            Spacer(modifier = Modifier.height(16.dp))
            // The whole row, both text and chevron, is the tap target.
            Row(modifier = Modifier.clickable { action.invoke() }) {
                Text(
                    text = "View listing",
                    style = BodyTextStyles.getUnderline(BodyTextScope),
                )
                Spacer(modifier = Modifier.width(16.dp))
                Image(
                    imageVector = MeteorIcons.ChevronRight,
                    contentDescription = "",
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
                )
            }
        }
    }
}
