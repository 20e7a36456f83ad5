/*
 * Defines Default colors on ChipColors1, ListColors1 and TextColors1. Each @Composable getter
 * hands two opaque colors to pickColor and returns its result, so it can only be read in
 * composition.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ChipColors1.Default: Color
    @Composable get() = pickColor(
        Color(0xFF36263B),
        Color(0xFF1F1F1F)
    )

val ListColors1.Default: Color
    @Composable get() = pickColor(
        Color(0xFFF7F4F0),
        Color(0xFFC1BBB3)
    )

val TextColors1.Default: Color
    @Composable get() = pickColor(
        Color(0xFFFFFFFF),
        Color(0xFFD4CEC5)
    )
