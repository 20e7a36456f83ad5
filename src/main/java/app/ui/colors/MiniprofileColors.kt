/*
 * Supplies two composable miniprofile colors, each built by pickColor from an opaque light and
 * dark pair.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ColorSlotOne.defaultMiniprofileColorOne @Composable get() = pickColor(
    lightModeColor = Color(0xFFFFFFFF),
    darkModeColor = Color(0xFF121212)
)

val ColorSlotFive.defaultMiniprofileColorTwo @Composable get() = pickColor(
    lightModeColor = Color(0xFF717171),
    darkModeColor = Color(0xFFE2DED8)
)
