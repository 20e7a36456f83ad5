package shimmer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.ui.skeleton2.shimmerAnimation

/**
 * Loading-placeholder shimmer that can be switched off (e.g. in dark theme): when [enabled] the
 * skeleton's shimmer sweep is drawn over the element, otherwise the modifier is unchanged.
 */
@Composable
fun Modifier.shimmer(enabled: Boolean): Modifier =
    if (enabled) shimmerAnimation() else this

/** As [shimmer], with the element and its sweep clipped to [shape]. */
@Composable
fun Modifier.shimmerWithShape(enabled: Boolean, shape: RoundedCornerShape): Modifier =
    if (enabled) clip(shape).shimmerAnimation() else this
