/*
 * Draws a row of tappable star images for a rating: stars up to the rating in the given color, one
 * half star after a fractional rating, and the rest solid in a secondary tint. It holds no rating
 * itself, so taps go to onRatingChanged and the caller must pass the new value back as rating.
 */
package app.listing.icons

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
import app.icons.getRatingStarHalfOutlined
import app.icons.getRatingStarSolid
import app.ui.colors.CopyColors
import app.ui.colors.CopyRatingHolder
import app.ui.colors.getPositiveCopyTextColor
import app.ui.colors.getRatingCopySecondaryColor

@Composable
fun RatingBar(
    modifier: Modifier = Modifier,
    rating: Double = 0.0,
    maxStars: Int = 5,
    color: Color = CopyColors.getPositiveCopyTextColor(),
    starSize: Dp = 24.dp,
    spacing: Spacing = Spacing.Display2,
    onRatingChanged: (rating: Double) -> Unit
) {
    // The first star past a fractional rating is drawn as a half star in the rating color.
    var showHalfStar = (rating % 1) != 0.0
    // Kept apart from showHalfStar because the icon check and the tint check each clear their own
    // flag in the same loop pass, so both land on the same star.
    var showHalfColor = (rating % 1) != 0.0

    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spacing.spaceBy), verticalAlignment = Alignment.CenterVertically) {
        // A maxStars below 1 gives an empty range, so no stars are drawn.
        for (index in 1..maxStars) {
            // For rating 3.5 and five stars, stars 1 to 3 are full, star 4 is half and star 5
            // takes the secondary tint; a rating of 3.0 shows no half star.
            val icon = if (index <= rating) {
                MeteorIcons.getRatingStarSolid()
            } else {
                if (showHalfStar) {
                    showHalfStar = false
                    MeteorIcons.getRatingStarHalfOutlined()
                } else {
                    MeteorIcons.getRatingStarSolid()
                }
            }

            // A tap reports the star's position as a whole number, so a half rating can never be
            // picked by tapping, and no press indication is drawn.
            val starModifier = Modifier
                .size(starSize)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onRatingChanged.invoke(index.toDouble())
                    }
                )

            val colors = if (index <= rating) {
                color
            } else {
                if (showHalfColor) {
                    showHalfColor = false
                    color
                } else {
                    CopyRatingHolder.getRatingCopySecondaryColor()
                }
            }

            Image(imageVector = icon,
                contentDescription = "no star",
                modifier = starModifier, colorFilter = ColorFilter.tint(colors))
        }
    }
}
