/*
 * Supplies a composable tooltip background color, passing an opaque light and dark pair to
 * pickColor.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ColorSlotThree.backgroundTooltipColor @Composable get() = pickColor(
    lightModeColor = Color(0xFFEBE8E4),
    darkModeColor = Color(0xFF75716C)
)
