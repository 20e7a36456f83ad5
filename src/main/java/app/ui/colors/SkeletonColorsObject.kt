package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Skeleton placeholder colours, with the light/dark pair of the skeleton surface.
 */
object SkeletonColors {
    val default: Color
        @JvmName("get_default") @Composable get() = pickColor(lightColor = Color(0xFF9D9D9D), darkColor = Color(0xFF1F1F1F))
}
