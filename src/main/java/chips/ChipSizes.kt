package chips

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/** One chip size scale: icon size, text style, the gap between items and the vertical padding. */
data class ChipSizes(
    val iconSize: Dp,
    val textStyle: TextStyle,
    val itemsPadding: Dp,
    val topAndBottomPadding: Dp,
)
