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
}
