/*
 * Groups the four chip colors, where iconColor may be null.
 */
package chips

import androidx.compose.ui.graphics.Color

data class DesignInfoColors(
    val borderColor: Color,
    val backgroundColor: Color,
    val iconColor: Color?,
    val textColor: Color
)
