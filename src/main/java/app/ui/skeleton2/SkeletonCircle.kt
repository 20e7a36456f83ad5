/*
 * Renders a circular placeholder of the given diameter, clipped round, filled with a flat color
 * and swept by the shimmer.
 */
package app.ui.skeleton2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.SkeletonColors

@Composable
fun SkeletonCircle(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    color: Color = SkeletonColors.default
) {
    // Using half the diameter as the shimmer's corner radius turns its rounded rectangle into a
    // circle; for example, 48 dp gives 24 dp.
    Spacer(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(color)
            .shimmerAnimation(cornerRadius = size / 2)
    )
}
