/*
 * Holds fixed spacing values; Display sets a 4 dp gap.
 */
package app.listing.icons

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class Spacing (val spaceBy: Dp) {
    data object Display : Spacing(4.dp)
}
