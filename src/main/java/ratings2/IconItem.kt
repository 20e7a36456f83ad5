/*
 * Pairs an icon vector with a flag for positive display.
 */
package ratings2

import androidx.compose.ui.graphics.vector.ImageVector

data class IconItem(
    val imageVector: ImageVector,
    val isPositive: Boolean
)
