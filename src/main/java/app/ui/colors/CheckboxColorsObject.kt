package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Receiver for the checkbox colours read as CheckboxColors.selectedColor (the checked fill, as the checkbox's
 * selected border and icon).
 */
object CheckboxColors

val CheckboxColors.selectedColor: Color
    @Composable get() = pickColor(Color(0xFF268821), Color(0xFF268821))
