package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Surface colours by role: the page surface, its borders and dividers, and the highlighted
 * (selected) surface.
 */
object surfaceColors {
    val background: Color
        @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    val border: Color
        @JvmName("get_border") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    val divider: Color
        @JvmName("get_divider") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    val highlight: Color
        @JvmName("get_highlight") @Composable get() = pickColor(lightColor = Color(0xFFF4F1EE), darkColor = Color(0xFF2B2B2B))
}
