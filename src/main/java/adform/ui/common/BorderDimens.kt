package adform.ui.common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object BorderDimens {
val borderWidth: Dp = 1.dp

/**
 * Focused frames draw twice as thick as the default border.
 */
val focusBorderWidth: Dp = 2.dp

val cornerRadius: Dp = 8.dp

/**
 * Gap between a field's icon, label and control.
 */
val spacing: Dp = 8.dp
}
