/*
 * Groups the five colours the Button composable reads for border, backgrounds, text and icon tint.
 */
package app.ui.buttons2

import androidx.compose.ui.graphics.Color

data class ButtonColors(
    val border: Color,
    val backgroundEnabled: Color,
    val backgroundDisabled: Color,
    val text: Color,
    val iconTint: Color
)
