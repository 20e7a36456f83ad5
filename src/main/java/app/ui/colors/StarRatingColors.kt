/*
 * Gives StarRatingScope composable Default and Enabled colors through pickColor. Enabled passes
 * one color twice, while Default passes two different ones.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val StarRatingScope.Default: Color
    @Composable get() = pickColor(
        Color(0xFFD4CEC5),
        Color(0xFFFFFFFF)
    )

val StarRatingScope.Enabled: Color
    @Composable get() = pickColor(
        Color(0xFFF6BC2F),
        Color(0xFFF6BC2F)
    )
