package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Receiver for the chip colours: positive (green) and neutral (the divider grey).
 */
object ChipColors

val ChipColors.positiveChipColor: Color
    @Composable get() = pickColor(Color(0xFF268821), Color(0xFF6EAF6A))

val ChipColors.neutralChipColor: Color
    @Composable get() = pickColor(Color(0xFFE2DED8), Color(0xFF2B2B2B))
