/*
 * Adds activeColor to PaginationColorSet, passing 0xFFEAEAEA as both colours to pickColor, so it
 * never varies by mode.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val PaginationColorSet.activeColor: Color
    @Composable get() {
        return pickColor(Color(0xFFEAEAEA), Color(0xFFEAEAEA))
    }
