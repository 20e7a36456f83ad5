/*
 * Holds padding for each side in Dp and converts it to Compose PaddingValues with the same sides.
 */
package adform.ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

data class PaddingData(
    val top: Dp,
    val bottom: Dp,
    val start: Dp,
    val end: Dp
) {
    /**
     * Horizontal sets both start and end, and vertical sets both top and bottom.
     */
    constructor(horizontal: Dp, vertical: Dp) : this(
        top = vertical,
        bottom = vertical,
        start = horizontal,
        end = horizontal
    )

    fun toPaddingValues(): PaddingValues = PaddingValues(start = start, top = top, end = end, bottom = bottom)
}
