package sliders

import androidx.compose.ui.unit.dp

/** Sizes of the single slider: the value bubble's diameter and the track's inset at each end. */
object SliderDimens {
    val bannerHeight = 40.dp
    val spacing = 16.dp
}
