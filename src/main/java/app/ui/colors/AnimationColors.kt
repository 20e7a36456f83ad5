/*
 * Adds a composable Default color to AnimationScope, returning pickColor's result for two opaque
 * colors.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val AnimationScope.Default: Color
    @Composable get() = pickColor(
        Color(0xFFBDBDBD),
        Color(0xFF717171)
    )
