package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Receiver for the highlight colours: the light green surface behind a highlighted element.
 */
object HighlightColors

val HighlightColors.highlightSurfaceColor: Color
    @Composable get() = pickColor(Color(0xFFE9F3E9), Color(0xFF1E3A1D))
