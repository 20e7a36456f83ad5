/*
 * Immutable set of four Compose colors: background, border, icon and text for a button.
 */
package buttoncolors

import androidx.compose.ui.graphics.Color

data class PillButtonColors(
    val backgroundColor: Color,
    val borderColor: Color,
    val iconColor: Color,
    val textColor: Color
)
