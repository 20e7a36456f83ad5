/*
 * Draws a horizontal progress bar as a pill-shaped track with a filled portion that grows from the
 * start edge. The outer Box sets the full width, the fixed height, the rounded shape and the track
 * colour. The inner Box paints the fill over that track.
 */
package rating

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.PaginationColorSet
import app.ui.colors.activeColor
import app.ui.colors.BaseHolder
import app.ui.colors.enabledButtonColorOne

/**
 *Компонент рейтинга
 */
@Composable
fun drawRatingBar(
    progress: Float,
    modifier: Modifier = Modifier,
    height: Dp = 8.dp,
    backgroundColor: Color = (PaginationColorSet.activeColor),
    progressColor: Color = (BaseHolder.enabledButtonColorOne),
) {
    // The clip comes before the background, so both the track and the child fill are cut to the
    // pill shape; the default 8.dp height gives 4.dp corner radii.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(height / 2))
            .background(backgroundColor),
        contentAlignment = Alignment.CenterStart
    ) {
        // Progress is clamped to 0..1, so 1.3 fills the whole track and -0.2 fills none of it.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .background(progressColor)
        )
    }
}
