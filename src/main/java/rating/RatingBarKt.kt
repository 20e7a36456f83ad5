/*
 * Draws a row of star icons for a numeric rating: solid stars for whole units, at most one partly
 * filled star for the fraction, and the rest as empty stars. RatingBar snaps the rating, works out
 * the star count and filled count, then picks one of the private star composables for each
 * position. A partial star stacks FrameStar under a width-clipped SolidStar. Each star is
 * clickable and reports its zero-based position through onRatingChange.
 */
package rating

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icons.RatingStar
import app.icons.RatingStarSolid
import app.icons.IconScope
import app.ui.colors.StarRatingScope as StarRatingColors
import app.ui.colors.Default as default
import app.ui.colors.Enabled as enabled
import androidx.compose.ui.graphics.drawscope.clipRect
import kotlin.math.floor

@Composable
fun RatingBar(
    rating: Double,
    maxStars: Int? = 5,
    halfStars: Boolean = true,
    filledColor: Color = StarRatingColors.enabled,
    emptyColor: Color = StarRatingColors.default,
    starSize: Dp = 16.dp,
    spacing: Dp = 2.dp,
    onRatingChange: ((Int) -> Unit)? = null
) {
    // Snapping first stops a value like 2.9999999999 from flooring to 2. Negative ratings become
    // 0, so no star is filled.
    val normalizedRating = snapToWhole(rating).coerceAtLeast(0.0)

    // With maxStars null, the row shows just enough stars for the rating, so 3.5 gives 4. A rating
    // above maxStars is not clamped: 7.0 with 5 stars draws five solid stars.
    val total = maxStars ?: kotlin.math.ceil(normalizedRating).toInt()
    val filledStars = floor(normalizedRating).toInt()

    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {

        for (index in 0 until total) {

            val interactionSource = remember { MutableInteractionSource() }

            // The test tag counts from 1, while the click callback receives index counting from 0.
            // With indication null, a tap shows no visual feedback.
            val baseModifier = Modifier
                .testTag("RatingStar_${index + 1}")
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        onRatingChange?.invoke(index)
                    }
                )

            // Only the star at index filledStars can be partial. It shows as empty when the rating
            // is whole.
            when {
                index < filledStars -> SolidStar(starSize, filledColor, baseModifier)

                index > filledStars -> EmptyStar(starSize, emptyColor, baseModifier)

                else -> {
                    // snapToWhole has already turned near-whole values into exact whole numbers,
                    // and the rating is not negative, so any remainder here is a real fraction.
                    val isDecimal = !(normalizedRating % 1 < 1e-9)
                    if (!isDecimal) {
                        EmptyStar(starSize, emptyColor, baseModifier)
                    } else {
                        val decimalFill = normalizedRating - filledStars
                        // Half-star mode fills half whatever the fraction is. Otherwise the
                        // fraction maps into 0.2 to 0.8, so 3.25 gives 0.2 + 0.25 × 0.6 = 0.35.
                        val fillFraction = if (halfStars) 0.5
                        else 0.2 + (decimalFill * 0.6)

                        // Outline star with a solid star clipped to the filled fraction of its width on top
                        Box(
                            modifier = baseModifier
                        ) {
                            FrameStar(starSize, filledColor)
                            SolidStar(
                                size = starSize,
                                color = filledColor,
                                modifier = Modifier.drawWithContent {
                                    // size is the drawn icon size in pixels. Clipping from the
                                    // left edge shows only the first fillFraction of the solid
                                    // star over the outline.
                                    val clipWidth = size.width * fillFraction.toFloat()
                                    clipRect(left = 0f, top = 0f, right = clipWidth, bottom = size.height) {
                                        this@drawWithContent.drawContent()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }



}

@Composable
private fun EmptyStar(size: Dp, color: Color, modifier: Modifier = Modifier) {
    // An empty star is the solid icon tinted with emptyColor, not the outline icon that FrameStar
    // uses.
    Icon(
        imageVector = IconScope.RatingStarSolid.imageVector,
        contentDescription = IconScope.RatingStarSolid.contentDescription,
        modifier = modifier.size(size),
        tint = color
    )
}

@Composable
private fun FrameStar(size: Dp, color: Color, modifier: Modifier = Modifier) {
    Icon(
        imageVector = IconScope.RatingStar.imageVector,
        contentDescription = IconScope.RatingStar.contentDescription,
        modifier = modifier.size(size),
        tint = color
    )
}


@Composable
private fun SolidStar(size: Dp, color: Color, modifier: Modifier = Modifier) {
    Icon(
        imageVector = IconScope.RatingStarSolid.imageVector,
        contentDescription = IconScope.RatingStarSolid.contentDescription,
        modifier = modifier.size(size),
        tint = color
    )
}

// Values within 1e-9 of a whole number are treated as that whole number
private fun snapToWhole(rating: Double): Double {
    // For 4.0000000001, rounded is 4.0 and the difference is below the threshold, so 4.0 is
    // returned. A value of 4.3 is returned unchanged.
    val rounded = kotlin.math.round(rating)
    return if (kotlin.math.abs(rating - rounded) < 1e-9) rounded else rating
}
