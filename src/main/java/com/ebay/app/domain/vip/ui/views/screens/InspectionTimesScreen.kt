/*
 * Shows an inspection-times section with a title and then one of two bodies. When there are no
 * times it shows a tappable prompt to contact the agent. Otherwise it shows up to three date and
 * time-range entries, plus a tappable link to the full list when more exist. Both actions are
 * callbacks supplied by the caller, so this composable holds no state and only decides what to
 * render from the list it receives. Test tags on the rows let UI tests find the prompt and each
 * entry by index.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import app.ad.details.InspectionTime

import androidx.compose.ui.graphics.vector.rememberVectorPainter
import app.icons.ChevronRight
import app.icons.MeteorIcons
import app.theme.ThemeAccessors
import theme.ActionTypography
import theme.TextStyles

@Composable
fun InspectionTimesScreen(
    listViewingTimes: List<InspectionTime>?,
    showMore: () -> Unit,
    contactAgent: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = ThemeAccessors.backgroundColors.surface)
            .padding(
                horizontal = 24.dp, vertical = 24.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Inspection times", style = TextStyles.screenTitle
        )

        // Null and empty lists are treated alike. The loop below then draws nothing and the
        // show-all check sees a size of zero, so this prompt is the only content after the title.
        if (listViewingTimes.isNullOrEmpty()) {
            // Because clickable comes before padding in the modifier chain, the 16dp gap above the
            // label also responds to taps.
            Row(modifier = Modifier
                .clickable {
                    contactAgent()
                }
                .padding(top = 16.dp)
                .testTag("inspectionTimeList"),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Contact agent to schedule inspection",
                    style = ActionTypography.label
                )
                Image(
                    painter = rememberVectorPainter(MeteorIcons.ChevronRight),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp)
                )
            }
        }
        // Only the first three inspection times are shown here
        listViewingTimes?.forEachIndexed { index, it ->
            if(index < 3) {
                // The whole list is walked, but indices 3 and up are skipped. Each shown entry
                // gets tags such as inspectionDate0 and inspectionTime0, so a five-entry list
                // yields tags 0 to 2 only.
                Text(
                    it.date, modifier = Modifier
                        .padding(top = 16.dp)
                        .testTag("inspectionDate$index"),
                    style = TextStyles.screenTitle
                )
                Text(
                    "${it.startTime} — ${it.endTime}",
                    modifier = Modifier.testTag("inspectionTime$index"),
                    style = TextStyles.secondary()
                )
            }
        }

        // The check is strictly more than three. A list of exactly three shows all its entries and
        // no link, while four or more adds this row, which calls showMore when tapped.
        if((listViewingTimes?.size ?: 0) > 3) {
            Row(modifier = Modifier
                .clickable {
                    showMore()
                }
                .padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Show all inspection times",
                    style = ActionTypography.label
                )
                Image(
                    painter = rememberVectorPainter(MeteorIcons.ChevronRight),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp)
                )
            }
        }
    }
}
