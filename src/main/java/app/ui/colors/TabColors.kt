/*
 * Provides disabled and enabled tab colors on three surface token groups, one getter per state and
 * group. Each composable getter passes an opaque light and dark pair to pickColor on every read,
 * so nothing is cached.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val SurfaceTokenGroupE.disabledTabColorOne @Composable get() = pickColor(
    lightModeColor = Color(0xFFFFFFFF),
    darkModeColor = Color(0xFF121212)
)

val SurfaceTokenGroupJ.disabledTabColorTwo @Composable get() = pickColor(
    lightModeColor = Color(0xFFE2DED8),
    darkModeColor = Color(0xFF2B2B2B)
)

val SurfaceTokenGroupN.disabledTabColorThree @Composable get() = pickColor(
    lightModeColor = Color(0xFF75716C),
    darkModeColor = Color(0xFF97928C)
)

/**
 * This is the same pair as disabledTabColorOne, so group E yields matching colors for both tab
 * states.
 */
val SurfaceTokenGroupE.enabledTabColorOne @Composable get() = pickColor(
    lightModeColor = Color(0xFFFFFFFF),
    darkModeColor = Color(0xFF121212)
)

val SurfaceTokenGroupJ.enabledTabColorTwo @Composable get() = pickColor(
    lightModeColor = Color(0xFF121212),
    darkModeColor = Color(0xFFE2DED8)
)

val SurfaceTokenGroupN.enabledTabColorThree @Composable get() = pickColor(
    lightModeColor = Color(0xFF121212),
    darkModeColor = Color(0xFFE2DED8)
)
