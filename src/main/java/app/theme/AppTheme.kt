/*
 * Builds the app's Material theme: AppTheme first passes isDark to every theme2 holder through
 * applyTheme, then composes MaterialTheme around content with the chosen colors, typography and
 * shapes. The light and dark Material palettes are built once at file level, and the default
 * typography comes from AppTypography, whose styles take their colors from a theme2 holder.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import app.theme2.BrandColorsHolder
import app.theme2.ButtonColorsHolder
import app.theme2.defaultActionColors
import app.theme2.DefaultBrandScaleColors
import app.theme2.DefaultButtonColors
import app.theme2.DefaultFeedbackColors
import app.theme2.DefaultMiscColors
import app.theme2.DefaultSecondaryColors
import app.theme2.DefaultSocialBrandColors
import app.theme2.DefaultSurfaceColors
import app.theme2.DefaultTransactionalColors
import app.theme2.DefaultTypeColors
import app.theme2.GhostButtonColorsHolder
import app.theme2.SecondaryBrandColorsHolder
import app.theme2.ThemeFontsSource
import app.theme2.ThemeMotionSource

/**
 * The primary color is read from getElevationScheme() once, when this file's top-level values
 * initialize, so both palettes keep that brand500 value after later applyTheme calls and differ
 * only in Material's own light and dark defaults.
 */
private val lightColors = lightColors(
    primary = getElevationScheme().brand500,
)

private val darkColors = darkColors(
    primary = getElevationScheme().brand500,
)

/**
 * Defaults are evaluated in order, so colors can use isDark; passing colors explicitly skips that
 * choice while the holders still follow isDark, and shapes defaults to those of any enclosing
 * MaterialTheme.
 */
@Composable
fun AppTheme(
    isDark: Boolean = false,
    colors: Colors = if (isDark) darkColors else lightColors,
    typography: Typography = AppTypography.getDefaultTypography(),
    shapes: Shapes = MaterialTheme.shapes,
    content: @Composable () -> Unit,
) {
    // These run on every composition of AppTheme, before MaterialTheme composes content in that
    // pass, so content reads the holder values for isDark.
    DefaultSurfaceColors.applyTheme(isDark)
    DefaultTypeColors.applyTheme(isDark)
    ThemeMotionSource.defaults.applyTheme(isDark)
    defaultActionColors.applyTheme(isDark)
    DefaultMiscColors.applyTheme(isDark)
    DefaultSecondaryColors.applyTheme(isDark)
    DefaultFeedbackColors.applyTheme(isDark)
    DefaultSocialBrandColors.applyTheme(isDark)

    ThemeFontsSource.defaults.applyTheme(isDark)

    SecondaryBrandColorsHolder.defaults.applyTheme(isDark)
    GhostButtonColorsHolder.defaults.applyTheme(isDark)
    BrandColorsHolder.defaults.applyTheme(isDark)
    ButtonColorsHolder.defaults.applyTheme(isDark)

    DefaultBrandScaleColors.applyTheme(isDark)
    DefaultButtonColors.applyTheme(isDark)
    DefaultTransactionalColors.applyTheme(isDark)

    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
