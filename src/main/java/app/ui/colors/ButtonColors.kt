/*
 * Attaches numbered disabled and enabled button colours to several receiver types as composable
 * getters, each passing named light-mode and dark-mode colours to pickColor. Most pairs repeat one
 * colour for both modes, so they resolve to the same value whichever mode pickColor serves; only
 * enabledButtonColorFour and enabledButtonColorFive differ between modes.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

object ButtonColors {
}

/**
 * Disabled colours use just two values: 0xFFEAEAEA (One, Two, Five, Six) and 0xFF555555 (Three,
 * Four, Seven). The number does not track the receiver (ThemeTokenGroupK has disabled Four but
 * enabled Three), so find a getter by receiver and name together.
 */
val BaseHolder.disabledButtonColorOne @Composable get() = pickColor(
    lightModeColor = Color(0xFFEAEAEA),
    darkModeColor = Color(0xFFEAEAEA)
)

val SurfaceTokenGroupA.disabledButtonColorTwo @Composable get() = pickColor(
    lightModeColor = Color(0xFFEAEAEA),
    darkModeColor = Color(0xFFEAEAEA)
)

val SurfaceTokenGroupF.disabledButtonColorThree @Composable get() = pickColor(
    lightModeColor = Color(0xFF555555),
    darkModeColor = Color(0xFF555555)
)

val ThemeTokenGroupK.disabledButtonColorFour @Composable get() = pickColor(
    lightModeColor = Color(0xFF555555),
    darkModeColor = Color(0xFF555555)
)

val ThemeTokenGroupO.disabledButtonColorFive @Composable get() = pickColor(
    lightModeColor = Color(0xFFEAEAEA),
    darkModeColor = Color(0xFFEAEAEA)
)

val AdLocationData.disabledButtonColorSix @Composable get() = pickColor(
    lightModeColor = Color(0xFFEAEAEA),
    darkModeColor = Color(0xFFEAEAEA)
)

val ColorSlot.disabledButtonColorSeven @Composable get() = pickColor(
    lightModeColor = Color(0xFF555555),
    darkModeColor = Color(0xFF555555)
)

val BaseHolder.enabledButtonColorOne @Composable get() = pickColor(
    lightModeColor = Color(0xFF268821),
    darkModeColor = Color(0xFF268821)
)

val SurfaceTokenGroupA.enabledButtonColorTwo @Composable get() = pickColor(
    lightModeColor = Color(0xFF268821),
    darkModeColor = Color(0xFF268821)
)

val ThemeTokenGroupK.enabledButtonColorThree @Composable get() = pickColor(
    lightModeColor = Color(0xFFFFFFFF),
    darkModeColor = Color(0xFFFFFFFF)
)

/**
 * Same pair as ThemeTokenGroup.enabledColor in SurfaceColors.kt, but defined separately, so a
 * change to one does not reach the other.
 */
val ThemeTokenGroupO.enabledButtonColorFour @Composable get() = pickColor(
    lightModeColor = Color(0xFFFFFFFF),
    darkModeColor = Color(0xFFEBE8E4)
)

val AdLocationData.enabledButtonColorFive @Composable get() = pickColor(
    lightModeColor = Color(0xFF121212),
    darkModeColor = Color(0xFFE2DED8)
)

val ColorSlot.enabledButtonColorSix @Composable get() = pickColor(
    lightModeColor = Color(0xFF121212),
    darkModeColor = Color(0xFF121212)
)
