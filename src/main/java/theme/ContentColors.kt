package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Content colours by role; the hint uses the secondary copy pair.
 */
object contentColors {
    val hint: Color
        @JvmName("get_hint") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    /** Light-theme primary text colour, fixed (no composition needed), for data mapped before it is shown. */
    val primary: Color = Color(0xFF121212)
    /** Light-theme tip text colour (the subdued copy), fixed. */
    val tip: Color = Color(0xFF717171)
    val secondary: Color
        @JvmName("get_secondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val subdued: Color
        @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val primaryText: Color
        @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val secondaryText: Color
        @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val surface: Color
        @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
}
