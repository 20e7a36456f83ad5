/*
 * Draws a small pill-shaped badge that shows the caller's text in positive-badge colours on a
 * rounded 8 dp background.
 */
package addon.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.ui.colors.MotionTokens
import app.ui.colors.PositiveBadgeColor
import app.ui.colors.TypographyTokens
import app.ui.colors.PositiveBadgeTextColor
import app.ui.fonts.Caption

/**
 * Purchased label for owned add-ons.
 *
 * Displays the given text on a rounded background with consistent styling.
 */
@Composable
fun AddOnPurchasedLabel(
    text: String,
    modifier: Modifier = Modifier
) {
    // A single shape is shared by the background and the clip, so the fill and the clipped bounds
    // match.
    val shape = RoundedCornerShape(8.dp)

    // Modifier order matters here: the caller's modifier applies first, and the background is
    // drawn before the padding so it fills the padded area. The 12 by 6 dp padding then insets the
    // text inside the badge.
    Box(
        modifier =
        modifier
            .background(
                color = MotionTokens.PositiveBadgeColor,
                shape = shape
            ).clip(shape)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Text(
            text = text,
            color = TypographyTokens.PositiveBadgeTextColor,
            style = Caption
        )
    }
}
