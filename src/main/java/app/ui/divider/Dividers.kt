/*
 * Draws a divider as a colored Box. The private composable fills one axis and fixes the other to
 * the thickness. HorizontalDivider forwards only its modifier with horizontal orientation, so
 * color and thickness keep their defaults.
 */
package app.ui.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.DividerColors
import app.ui.colors.getDefaultColor

@Composable
private fun drawBaseDivider(
  modifier: Modifier = Modifier,
  orientation: Orientation = Orientation.Horizontal,
  color: Color = DividerColors.getDefaultColor(),
  thickness: Dp = 1.dp
) {
  // The sizing is chained after the caller's modifier, so the caller's modifiers come first. For
  // example, horizontal with 1.dp gives a bar as wide as its space and 1dp tall.
  val appliedModifier = modifier.run {
    when (orientation) {
      Orientation.Horizontal -> fillMaxWidth().height(thickness)
      Orientation.Vertical -> fillMaxHeight().width(thickness)
    }
  }

  Box(
    modifier = appliedModifier.background(color)
  )
}

/**
 * Public entry point that always draws horizontally with the default color and a thickness of
 * 1.dp.
 */
@Composable
fun HorizontalDivider(
  modifier: Modifier = Modifier
) {
  drawBaseDivider(
    modifier = modifier,
    orientation = Orientation.Horizontal,
  )
}
