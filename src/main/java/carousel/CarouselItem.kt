/*
 * Holds one carousel entry: a text label paired with a drawable resource id.
 */
package carousel

import androidx.annotation.DrawableRes

data class CarouselItem(
    val label: String,
    @DrawableRes val image: Int,
)
