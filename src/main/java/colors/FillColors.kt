package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.SurfaceColors

/**
 * Empty receiver, so fill colours read as FillColors.fillColor(): the fill behind logos and
 * images, the card surface colour.
 */
object FillColors

@Composable
fun FillColors.fillColor(): Color = SurfaceColors.cardBackground
