package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Colours by palette entry, as the category tiles read them (AppColors.black.textColor); the
 * light/dark pair is that of the default copy token.
 */
object AppColors {
    val black: BlackColors
        @JvmName("get_black") get() = BlackColors

    object BlackColors {
        val textColor: Color
            @JvmName("get_textColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }
}
