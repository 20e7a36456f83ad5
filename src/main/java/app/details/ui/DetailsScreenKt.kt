/*
 * Renders a vertically scrolling Compose list with one row per DetailsResponse. Each row shows an
 * icon, the bold name and a column of values. Values of rows named "ANCAP" or "Green Rating" are
 * parsed as numbers and drawn as a rating bar. All other values are drawn as text, and highlighted
 * values get a different color.
 */
package app.details.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ads.dto.DetailsResponse
import app.ads.share.infoIcon
import app.ads.share.ratingBar
import app.ui.colors.CopyColors
import app.ui.colors.Icon
import app.ui.colors.RatingTokenGroupD
import app.ui.colors.RatingTokenGroupI
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Bold
import app.ui.fonts.Regular

@Composable
fun DetailsScreen(details: List<DetailsResponse>) {
    // The outer Column scrolls, so every row stays reachable however long the list is.
    Column(
        modifier = androidx.compose.ui.Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = 16.dp)
    ) {
        // An empty list leaves only the padded, empty Column.
        details.forEach { detail ->
            Row(
                modifier = androidx.compose.ui.Modifier
                    .padding(horizontal = 20.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(24.dp, androidx.compose.ui.Alignment.Start),
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                // The icon is chosen by infoIcon from detail.icon, and the name doubles as its
                // accessibility description.
                Image(
                    imageVector = infoIcon(detail.icon),
                    contentDescription = detail.name,
                    modifier = androidx.compose.ui.Modifier
                        .size(24.dp),
                )
                // Stacks the name above its values to the right of the icon, 24dp away as set by
                // spacedBy.
                Column {
                    // A null name shows as an empty title.
                    Text(
                        text = detail.name.orEmpty(), // Use the name as the title
                        color = CopyColors.Default,
                        style = BodyTextStyles.Bold,
                    )
                    // Null values skip the loop so only the title shows; otherwise each value
                    // yields one rating bar or one line of text.
                    detail.values?.forEach { highlightedText ->
                        when {
                            // The match is exact and case-sensitive, so a name such as "ancap"
                            // falls to the plain text branch.
                            detail.name == "ANCAP" || detail.name == "Green Rating" -> {
                                // A value of "4.5" gives a rating of 4.5.
                                val numericValue: Double = try {
                                    // A null text becomes "", which fails to parse like any
                                    // non-number.
                                    highlightedText.text.orEmpty().toDouble()
                                } catch (e: NumberFormatException) {
                                    // Empty or non-numeric text, such as "five", yields a rating
                                    // of 0.0 instead of an error.
                                    0.0
                                }

                                // The star color tells the two ratings apart.
                                ratingBar(
                                    rating = numericValue,
                                    starColor = when (detail.name) {
                                        "Green Rating" -> {
                                            // Used only for "Green Rating" rows.
                                            RatingTokenGroupI.Icon
                                        }
                                        else -> {
                                            // Reached only for "ANCAP" rows, since the outer
                                            // branch admits just these two names.
                                            RatingTokenGroupD.Icon
                                        }
                                    },
                                    onRatingChanged = ::onSliderChanged)

                            }
                            else -> {
                                // Only highlight == true picks the negative secondary color; false
                                // or null both give the plain secondary color.
                                Text(
                                    text = highlightedText.text.orEmpty(), // Use text from HighlightedText
                                    color = if (highlightedText.highlight == true)
                                                CopyColors.CopyNegativeSecondary
                                            else
                                                CopyColors.CopySecondary,
                                    style = BodyTextStyles.Regular,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Rating changes need no handling here.
private fun onSliderChanged(width: Double) {

}
