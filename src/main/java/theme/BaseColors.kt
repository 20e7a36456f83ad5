/*
 * Each base colour is a composable getter that resolves its light or dark value through
 * `pickColor`.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Base colours: the page background and the secondary and tertiary text copy.
 */
object baseColors {
    val background: Color
        @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    val textSecondary: Color
        @JvmName("get_textSecondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val textTertiary: Color
        /**
         * It uses `textSecondary`'s two colours in swapped order, one for each theme.
         */
        @JvmName("get_textTertiary") @Composable get() = pickColor(lightColor = Color(0xFF97928C), darkColor = Color(0xFF717171))
}
