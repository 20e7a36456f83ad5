/*
 * Renders a full-width rounded placeholder block with a flat color and the shimmer sweep on top.
 * The caller's modifier must give it a height.
 */
package app.ui.skeleton2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.SkeletonColors

@Composable
fun SkeletonBox(
    modifier: Modifier = Modifier,
    color: Color = SkeletonColors.default,
    cornerRadius: Dp = 8.dp
) {
    // Clipping before background and shimmer keeps both inside the rounded shape. Passing the same
    // radius to the shimmer makes its rectangle match that shape.
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius))
            .background(color)
            .shimmerAnimation(cornerRadius)
    )
}
