/*
 * Maps surface roles onto two light/dark colour pairs. Each getter or function passes its pair to
 * pickColor on every read, so every member must be read inside composition. The pair whose
 * lightColor is 0xFF121212 serves Default, base, default, defaultColor, getDefault, page and
 * primary. The pair whose lightColor is 0xFFFFFFFF serves cardBackground, cardSurface,
 * getDefaultSurfaceColor, primarySurface and both surfaceColor members. Changing a role's colour
 * therefore means editing each of its aliases.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Surface colours by role, with the light/dark pairs of the surface tokens.
 */
object SurfaceColors {
    val Default: Color
        @JvmName("get_Default") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val base: Color
        @JvmName("get_base") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val cardBackground: Color
        @JvmName("get_cardBackground") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    /**
     * The vararg scope arguments are never read, so any call returns the same pair as
     * cardBackground.
     */
    @Composable fun cardSurface(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    val default: Color
        @JvmName("get_default") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val defaultColor: Color
        @JvmName("get_defaultColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    @Composable fun getDefault(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    @Composable fun getDefaultSurfaceColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    val page: Color
        @JvmName("get_page") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val primary: Color
        @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val primarySurface: Color
        @JvmName("get_primarySurface") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    val surfaceColor: Color
        @JvmName("get_surfaceColor") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    @Composable fun surfaceColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
}
