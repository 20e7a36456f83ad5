/*
 * Defines Default colors on ChipColors2 and ListColors2. Each @Composable getter returns
 * pickColor's result for two opaque colors.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ChipColors2.Default: Color
    @Composable get() = pickColor(
        Color(0xFFF7F4F0),
        Color(0xFFEBE8E4)
    )

val ListColors2.Default: Color
    @Composable get() = pickColor(
        Color(0xFF237C1E),
        Color(0xFF154B12)
    )
