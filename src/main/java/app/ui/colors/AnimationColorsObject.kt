package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Loading animation (shimmer) colours, with the light/dark pair of the skeleton surface.
 */
object AnimationColors {
    val current: Color
        @JvmName("get_current") @Composable get() = pickColor(lightColor = Color(0xFF9D9D9D), darkColor = Color(0xFF1F1F1F))
}
