package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Muted (de-emphasised) colours; text is the secondary copy colour.
 */
object MutedColors

val MutedColors.text: Color
    @Composable get() = pickColor(Color(0xFF717171), Color(0xFF97928C))
