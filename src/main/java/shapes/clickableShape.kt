package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * The shape a tappable text is clipped to, so its press highlight has rounded corners.
 */
val clickableShape: Shape = RoundedCornerShape(4.dp)
