/*
 * Most members return one of two fixed light/dark pairs through pickColor. Those named with
 * divider, in either case, return 0xFFE2DED8/0xFF2B2B2B. The rest return CopyColors.Default's
 * pair, 0xFF121212/0xFFE2DED8, except positiveColor.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Divider colours by role, with the light/dark pairs of DividerColorSet.
 */
object DividerColors {
    /**
     * Default, DefaultColor, default, both defaultColor members, getDefaultColor and standard
     * return the copy pair, not the divider pair. Their dark value, 0xFFE2DED8, is the light-mode
     * divider colour.
     */
    val Default: Color
        @JvmName("get_Default") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val DefaultColor: Color
        @JvmName("get_DefaultColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val DefaultDivider: Color
        @JvmName("get_DefaultDivider") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    val default: Color
        @JvmName("get_default") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val defaultColor: Color
        @JvmName("get_defaultColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    /**
     * A property and a function can share the name defaultColor: writing parentheses selects this
     * function. Any arguments are ignored, and the result equals the property's.
     */
    @Composable fun defaultColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val defaultDivider: Color
        @JvmName("get_defaultDivider") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    @Composable fun divider(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    @Composable fun dividerColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    @Composable fun getDefaultColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    @Composable fun getDividerColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    /**
     * Same positive pair as CopyColors.positive.
     */
    val positiveColor: Color
        @JvmName("get_positiveColor") @Composable get() = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
    val standard: Color
        @JvmName("get_standard") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
}
