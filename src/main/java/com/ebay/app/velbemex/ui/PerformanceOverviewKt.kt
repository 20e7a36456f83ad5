package com.ebay.app.velbemex.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.icons.IconScope
import app.icons.GraphStatsAscend

/**
 * A composable that displays a performance overview card with view, message, and on-page stats,
 * along with a call-to-action button to promote the listing.
 * @param views The number of views for the listing, or null to hide it.
 * @param messages The number of messages for the listing, or null to hide it.
 * @param onPage The on-page count for the listing, or null to hide it.
 * @param onPromoteClick A lambda function to be invoked when the "Promote" button is clicked.
 * @param modifier Modifier to be applied to the layout.
 */
@Composable
fun PerformanceOverview(
    views: Int?,
    messages: Int?,
    onPage: Int?,
    onPromoteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 16.dp padding is applied after the caller's modifier, so it sits inside any size or
    // background the caller sets.
    Box(
        modifier =
            modifier
                .padding(16.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The background comes before the padding, so the 6.dp sits inside the coloured
                // shape. A 100.dp corner radius is larger than half the icon's size, which makes
                // the container a full circle.
                Icon(
                    imageVector = IconScope.GraphStatsAscend.imageVector,
                    contentDescription = IconScope.GraphStatsAscend.contentDescription,
                    modifier =
                        Modifier
                            .background(
                                color = SurfaceColors.primarySurface,
                                shape = RoundedCornerShape(100.dp),
                            ).padding(6.dp),
                    tint = CopyColors.getPrimary(),
                )
                // UI tests find this node by this tag, so renaming the tag breaks them.
                Text(
                    text = "Performance overview",
                    modifier = Modifier.testTag("performance_overview_title"),
                    style = TitleStyles.bold,
                )
            }
            Text(
                text = "Promote your listing to reach more buyers and increase your chances of selling.",
                style = BodyTextStyles.regular,
            )
            // Arrangement.Start has no visible effect once any stat is shown, because the weights
            // fill the whole width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Each stat that is shown gets weight 1f, so the shown stats split the row
                // equally. With two shown, each takes half the width. If all three are null, the
                // row is empty but still adds a 16.dp gap in the column.
                views?.let {
                    StatInfo("Views", it, Modifier.weight(1f))
                }
                messages?.let {
                    StatInfo("Messages", it, Modifier.weight(1f))
                }
                onPage?.let {
                    StatInfo("On Page", it, Modifier.weight(1f))
                }
            }
            // UI tests find the button by the "promote_button" tag.
            ButtonPrimary(
                onClick = onPromoteClick,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .testTag("promote_button"),
                text = "Promote",
            )
        }
    }
}

/**
 * Helper Composable to display a single stat as a label above its count.
 * Counts above 100 are shown as "100+".
 * @param label The label for the stat (e.g., "Views").
 * @param count The numerical count for the stat.
 * @param modifier Modifier to be applied to the column.
 */
@Composable
private fun StatInfo(
    label: String,
    count: Int,
    modifier: Modifier = Modifier,
) {
    // Only counts strictly above 100 are capped, so 101 shows "100+" while 100 shows "100". Zero
    // and negative counts are shown as they are.
    val displayCount = if (count > 100) "100+" else "$count"
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(
            text = label,
            style = SubheadlineTextStyles.regular,
        )
        Text(
            text = displayCount,
            style = TitleStyles.regular,
        )
    }
}
