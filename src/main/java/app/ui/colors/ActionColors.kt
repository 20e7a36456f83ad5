/*
 * Adds composable Enabled colors to four color holders and a Default to IconTokens. Each getter
 * returns pickColor's result for a pair of opaque ARGB colors, so they can only be read during
 * composition.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ShadeColors.Enabled: Color
    @Composable get() = pickColor(
        Color(0xFFFFFFFF),
        Color(0xFFEBE8E4)
    )

/**
 * The second argument is the same color as the second argument of ShadeColors.Enabled above.
 */
val ButtonColors.Enabled: Color
    @Composable get() = pickColor(
        Color(0xFFDDD8D1),
        Color(0xFFEBE8E4)
    )

/**
 * Passes one color as both arguments, as IconTokens.Default below also does.
 */
val ToggleColors.Enabled: Color
    @Composable get() = pickColor(
        Color(0xFF121212),
        Color(0xFF121212)
    )

val IconColors.Enabled: Color
    @Composable get() = pickColor(
        Color(0xFF121212),
        Color(0xFFE2DED8)
    )

/**
 * Backdrop of the full-screen image gallery, under white (ShadeColors.Enabled) content.
 */
val IconTokens.Default: Color
    @Composable get() = pickColor(
        Color(0xFF121212),
        Color(0xFF121212)
    )
