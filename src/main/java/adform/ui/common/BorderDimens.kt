package adform.ui.common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val borderWidth: Dp = 1.dp

/**
 * Focused frames draw twice as thick as the default border.
 */
val focusBorderWidth: Dp = 2.dp

val cornerRadius: Dp = 8.dp
