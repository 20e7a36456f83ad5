package shapes

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape

/** Shape of the round icon buttons of the actions dock. */
val buttonShape: Shape = CircleShape
