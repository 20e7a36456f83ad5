/*
 * Holds every visual setting that BaseChip reads to draw a chip. These are the colors, an optional
 * built-in icon with its size and tint, the label's text style and the spacing. The secondary
 * constructor takes one size for square icons. A null iconColor leaves icons untinted.
 */
package chips

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class DesignInfo(
    val borderColor: Color,
    val backgroundColor: Color,
    val icon: ImageVector?,
    val iconWidth: Dp,
    val iconHeight: Dp,
    val iconColor: Color?,
    val textStyle: TextStyle,
    val textColor: Color,
    val itemsPadding: Dp,
    val topAndBottomPadding: Dp,
)  {
    /** Uses [iconSize] for both the icon width and height. */
    constructor(
        borderColor: Color,
        backgroundColor: Color,
        icon: ImageVector?,
        iconSize: Dp,
        iconColor: Color?,
        textStyle: TextStyle,
        textColor: Color,
        itemsPadding: Dp,
        topAndBottomPadding: Dp,
    ) : this(borderColor, backgroundColor, icon,
        iconWidth = iconSize, iconHeight = iconSize,
        iconColor, textStyle, textColor, itemsPadding, topAndBottomPadding)
}
