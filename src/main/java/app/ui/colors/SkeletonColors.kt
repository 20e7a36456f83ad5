/*
 * Adds a composable Default color to EmptyColors, returning pickColor's result for two opaque
 * colors.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val EmptyColors.Default: Color
    @Composable get() = pickColor(
        Color(0xFFEAEAEA),
        Color(0xFF272727)
    )
