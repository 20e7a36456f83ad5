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

    /** The palette the legacy buttons read (buttonBackground): the elevation scheme tokens. */
    fun palette(): app.theme.ThemeAccessors.ElevationSchemeSet = app.theme.ThemeAccessors.ElevationSchemeSet

    fun neutral(): NeutralColors = NeutralColors

    fun brand(): BrandColors = BrandColors

    /** Neutral text, icon and field colours: strong (primary text), muted (secondary text), surface (field fill). */
    object NeutralColors {
        @Composable fun strong(): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun muted(): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun surface(): Color = pickColor(lightColor = Color(0xFFF1EEE9), darkColor = Color(0xFF2A2826))
    }

    /** The brand colour of links and selected marks. */
    object BrandColors {
        @Composable fun strong(): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF7A5A79))
    }

    object BlackColors {
        val textColor: Color
            @JvmName("get_textColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }
}
