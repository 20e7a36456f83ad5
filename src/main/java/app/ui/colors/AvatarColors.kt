/*
 * Gives each of the two empty avatar style objects a composable default color, chosen by pickColor
 * from a fixed pair of colors.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

@Composable
fun AvatarStyleFirst.getDefaultColor(): Color =
    pickColor(Color(0xFFE2DED8), Color(0xFF595753))

@Composable
fun AvatarStyleSecond.getDefaultColor(): Color =
    pickColor(Color(0xFFFFFFFF), Color(0xFFC1BBB3))
