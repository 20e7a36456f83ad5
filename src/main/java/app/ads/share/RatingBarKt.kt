/*
 * Draws a clickable row of maxStars star icons for a numeric rating and reports taps back as a new
 * rating. Stars whose 1-based index is at most the rating are solid in starColor. When the rating
 * has a fractional part, the first unfilled star becomes a half-outlined icon that is also tinted
 * starColor. Every later star is a solid icon in the secondary color. Two local flags, updated as
 * the loop advances, ensure that only one star gets the half treatment.
 */
package app.ads.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.RatingStarHalfOutlined
import app.icons.RatingStarSolid
import app.ui.colors.CopyColors
import app.ui.colors.CopyRatingHolder
import app.ui.colors.RatingCopySecondaryColor

@Composable
fun ratingBar(
    modifier: Modifier = Modifier,
    rating: Double = 0.0,
    maxStars: Int = 5,
    starColor: Color = CopyColors.positive,

    size: Dp = 24.dp,

    spacing: Spacing = Spacing.Display,

    onRatingChanged: (Double) -> Unit,
) {
    // Both flags start true only for fractional ratings, for example 3.5 rem 1 is 0.5, and 4.0
    // gives false, so whole ratings never show a half star.
    var isHalfStarVisible = rating.rem(1) != 0.0
    var isGreyStarVisible = rating.rem(1) != 0.0

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing.space.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With maxStars of zero or less the range is empty and nothing is drawn.
        for (i in 1..maxStars) {
            // Compares the Int index with the Double rating; for 3.5, stars 1 to 3 are filled, and
            // star 4 is the half star.
            val isStarFilled = i <= rating
            val shouldShowHalfStar = !isStarFilled && isHalfStarVisible

            // Unfilled stars after the half star reuse the solid icon and differ only by the tint
            // chosen below.
            val imageVector = when {
                isStarFilled -> MeteorIcons.RatingStarSolid
                shouldShowHalfStar -> MeteorIcons.RatingStarHalfOutlined
                else -> MeteorIcons.RatingStarSolid
            }

            // Clearing the flag here keeps the half icon to the first unfilled star; for 3.5, star
            // 5 falls back to the solid icon.
            if (shouldShowHalfStar) {
                isHalfStarVisible = false
            }

            // Uses the same condition as the half star, so the starColor tint and the half icon
            // always land on the same star.
            val shouldShowGreyStar = !isStarFilled && isGreyStarVisible

            // The first partially filled star keeps the star color
            val color = when {
                isStarFilled -> starColor
                shouldShowGreyStar -> starColor
                else -> CopyRatingHolder.RatingCopySecondaryColor
            }

            if (shouldShowGreyStar) {
                isGreyStarVisible = false
            }


            // Combined with indication = null below, taps give no visual ripple.
            val interactionSource = remember { MutableInteractionSource() }

            Image(
                imageVector = imageVector,
                contentDescription = "no star",
                modifier = Modifier
                    .size(size)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            onStarSelected(onRatingChanged, i)
                        }
                    ),
                colorFilter = ColorFilter.tint(color),
            )

        }
    }
}

/**
 * Reports the tapped star's 1-based index as a whole number, so a tap never produces a fractional
 * rating.
 */
private fun onStarSelected(onRatingChanged: (Double) -> Unit, star: Int) {
    onRatingChanged(star.toDouble())
}
