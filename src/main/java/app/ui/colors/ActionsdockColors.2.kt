package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Composable getter: reading it outside a composable context does not compile.
 */
val ActionsdockScope.Default: Color
    @Composable get() = pickColor(
        Color(0xFFF7F4F0),
        Color(0xFFEBE8E4)
    )
