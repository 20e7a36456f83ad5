package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Container colours (bar background, field outline); the light/dark pairs are those of the surface
 * and border tokens.
 */
object containerColors {
    val background: Color
        @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    val outline: Color
        @JvmName("get_outline") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
}
