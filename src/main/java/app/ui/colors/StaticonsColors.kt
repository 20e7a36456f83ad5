/*
 * Gives StaticonsStyle a composable default color, chosen by pickColor from two fixed colors.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

@Composable
fun StaticonsStyle.getDefaultColor(): Color =
    pickColor(Color(0xFF555555), Color(0xFFE2DED8))
