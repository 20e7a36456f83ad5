/*
 * Nested singleton sets group the theme colours and are reached through the `AppTheme` object's
 * properties. Each colour getter is `@Composable` and calls `pickColor` with a light and a dark
 * value, so it can be read only during composition. The set properties are not composable and just
 * return their object.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Colours the screens read beside the AppTheme composable (screen background, text, content...),
 * each role resolved to its light/dark pair through pickColor.
 */
object AppTheme {
    val screenBackground: Color
        @JvmName("get_screenBackground") @Composable get() = pickColor(lightColor = Color(0xFFF7F4F0), darkColor = Color(0xFF1F1F1F))
    val colors: ColorsSet
        @JvmName("set_colors") get() = ColorsSet
    val contentColors: ContentColorsSet
        @JvmName("set_contentColors") get() = ContentColorsSet
    val snackbarColors: SnackbarColorsSet
        @JvmName("set_snackbarColors") get() = SnackbarColorsSet
    val textColors: TextColorsSet
        @JvmName("set_textColors") get() = TextColorsSet

    object ColorsSet {
        val iconTint: Color
            /**
             * `iconTint`, `ContentColorsSet.primary` and `TextColorsSet.primary` repeat the same
             * pair separately, so changing one leaves the others as they are.
             */
            @JvmName("get_iconTint") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val neutrals01: Color
            @JvmName("get_neutrals01") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    object ContentColorsSet {
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    object SnackbarColorsSet {
        val action: Color
            /**
             * Both arguments are the same colour, so the snackbar action looks the same in both
             * themes.
             */
            @JvmName("get_action") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    object TextColorsSet {
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }
}
