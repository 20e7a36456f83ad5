package dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Empty receiver, so corner radii read as CornerRadii.standard.
 */
object CornerRadii

/** The corner radius of the ad page's cards and image boxes. */
val CornerRadii.standard: Dp
    get() = 8.dp
