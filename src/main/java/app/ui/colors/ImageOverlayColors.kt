/*
 * Adds ImageOverlayScope.Background, passing the same color twice with alpha 0xA3 (163/255, about
 * 64% opaque).
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ImageOverlayScope.Background: Color
    @Composable get() = pickColor(
        Color(0xA3EBE8E4),
        Color(0xA3EBE8E4)
    )
