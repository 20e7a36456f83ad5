// Stand-in for the option (radio) icon of the unserved design-system controls library: a ring in
// strokeColor, filled with a dot when selected; a tap calls onClick.
package controls

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun OptionIcon(
    selected: Boolean,
    onClick: () -> Unit,
    strokeColor: Color,
    size: Dp = 24.dp,
    padding: Dp = 0.dp
) {
    Canvas(
        modifier = Modifier
            .padding(padding)
            .size(size)
            .clickable(onClick = onClick)
    ) {
        val strokeWidth = this.size.minDimension / 8f
        val radius = this.size.minDimension / 2f
        drawCircle(color = strokeColor, radius = radius - strokeWidth / 2f, style = Stroke(width = strokeWidth))
        if (selected) drawCircle(color = strokeColor, radius = radius / 2f)
    }
}
