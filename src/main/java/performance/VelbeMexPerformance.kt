/*
 * Renders a performance card in Compose from one VelbeMexPerformanceSectionData: a title row with
 * an icon, an optional recommendation, a row of stats, and an optional current-plan box with an
 * Upgrade button. Each optional part is drawn only when its data is present: a non-blank message,
 * non-null counts, or a non-null bundle label. The card stacks the parts with 16dp gaps, and a
 * skipped part leaves no gap. drawPerformanceStat draws one stat and caps how large a count it
 * shows. Test tags on the card, title, recommendation, stats row and button let UI tests find
 * them.
 */
package performance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.icons.GraphStatsAscend
import app.icons.MeteorIcons
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.ChipColors2
import app.ui.colors.CopyColors
import app.ui.colors.Default
import app.ui.colors.ListColors2
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles

/**
 * Stacks a label over its count, both centred; the caller passes the weight modifier that decides
 * how wide each stat is.
 */
@Composable
private fun drawPerformanceStat(
    text: String,
    count: Int,
    modifier: Modifier = Modifier
) {
    // Only counts above 100 are capped, so 100 shows "100" and 101 shows "100+"; zero and negative
    // values are shown unchanged.
    val countText = if (count > 100) "100+" else count.toString()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            style = SubheadlineTextStyles.Regular
        )

        Text(
            text = countText,
            style = TitleStyles.BoldTitleSmall
        )
    }
}

/**
 * Performance card showing recommendation, stats, and the current plan.
 * Data is read from [VelbeMexPerformanceSectionData]; the Upgrade button triggers [onPromoteClick].
 */
@Composable
fun velbeMexPerformance(
    data: VelbeMexPerformanceSectionData,
    onPromoteClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(
                horizontal = 16.dp,
                vertical = 16.dp
            )
            .fillMaxWidth()
            .testTag("velbeMexPerformance"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        // Section title row
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription leaves this decorative icon out of accessibility output;
            // background comes before padding, so the round chip colour fills the 6dp padding
            // around the glyph.
            Icon(
                imageVector = MeteorIcons.GraphStatsAscend,
                contentDescription = null,
                modifier = Modifier
                    .background(
                        color = ChipColors2.Default,
                        shape = RoundedCornerShape(100.dp)
                    )
                    .padding(6.dp),
                tint = ListColors2.Default
            )

            Text(
                text = "Performance overview",
                modifier = Modifier.testTag("velbeMexPerformanceTitle"),
                style = TitleStyles.BoldTitleCompact,
            )
        }

        // An empty or whitespace-only message draws nothing, so no extra 16dp gap appears between
        // the title and the stats.
        if (data.recommendationMessage.isNotBlank()) {
            Text(
                text = data.recommendationMessage,
                modifier = Modifier.testTag("velbeMexPerformanceRecommendation"),
                style = BodyTextStyles.Regular,
            )
        }

        // Stats row
        val stats = buildList {
            // The order is fixed as Views, Messages, On page, and null counts are dropped: views
            // 5, replies null and on-page 2 give two stats.
            data.viewsCount?.let { add("Views" to it) }
            data.repliesCount?.let { add("Messages" to it) }
            data.onPageNumber?.let { add("On page" to it) }
        }
        // With all three counts null, the list is empty and the stats row is left out.
        if (stats.isNotEmpty()) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("velbeMexPerformanceStats"),
                maxItemsInEachRow = 3,
            ) {
                // weight(1f) splits the row evenly among the stats present: three stats get a
                // third each and two get half, since maxItemsInEachRow lets all three share one
                // row.
                stats.forEach { (label, value) ->
                    drawPerformanceStat(
                        text = label,
                        count = value,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }

        val currentLabel = data.currentBundleLabel
        // A null label hides the whole plan box, including the Upgrade button, so isUpgradable
        // matters only when a label exists.
        if (currentLabel != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = SurfaceColors.cardBackground,
                        shape = RoundedCornerShape(size = 8.dp)
                    )
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp,
                    )
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted label row takes all the space the button leaves, which pushes
                    // the button to the right edge.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "Current plan: ",
                            color = CopyColors.positive,
                            style = BodyTextStyles.Regular,
                        )
                        Text(
                            text = currentLabel,
                            color = CopyColors.positive,
                            style = BodyTextStyles.Bold,
                        )
                    }

                    // When isUpgradable is false only the plan label shows, and onPromoteClick
                    // can't be triggered from this card.
                    if (data.isUpgradable) {
                        ButtonPrimary(
                            onClick = onPromoteClick,
                            modifier = Modifier.testTag("velbeMexPerformanceUpgradeButton"),
                            text = "Upgrade",
                        )
                    }
                }
            }
        }
    }
}
