/*
 * Defines disclosure colors as composable extension getters on token singletons, so they can only
 * be read from composable code. Each getter passes an opaque light and dark Color pair to
 * pickColor and returns its result, recomputed on every read.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ThemeTokenGroupB.defaultDisclosureColorOne @Composable get() = pickColor(
    lightModeColor = Color(0xFFE9F3E9),
    darkModeColor = Color(0xFFBCDABA)
)

/**
 * Both arguments are 0xFFBCDABA, the same value ColorOne uses for dark mode, so this pair carries
 * no light and dark difference.
 */
val ThemeTokenGroupG.defaultDisclosureColorTwo @Composable get() = pickColor(
    lightModeColor = Color(0xFFBCDABA),
    darkModeColor = Color(0xFFBCDABA)
)

val ThemeTokenGroupL.defaultDisclosureColorThree @Composable get() = pickColor(
    lightModeColor = Color(0xFF154B12),
    darkModeColor = Color(0xFF154B12)
)

val ThemeTokenGroupP.defaultDisclosureColorFour @Composable get() = pickColor(
    lightModeColor = Color(0xFFFFFFFF),
    darkModeColor = Color(0xFF272727)
)

val ColorSlotZero.defaultDisclosureColorFive @Composable get() = pickColor(
    lightModeColor = Color(0xFFE2DED8),
    darkModeColor = Color(0xFF1F1F1F)
)

val ColorSlotFour.defaultDisclosureColorSix @Composable get() = pickColor(
    lightModeColor = Color(0xFF555555),
    darkModeColor = Color(0xFFE2DED8)
)
