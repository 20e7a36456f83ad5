/*
 * Draws a translucent gradient band that sweeps across the element's rounded bounds, driven by an
 * infinite transition. The element's measured width, captured in onSizeChanged, sets the sweep
 * range. The brush is rebuilt in drawWithCache from the current animated offset.
 */
package app.ui.skeleton2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.AnimationColors

@Composable
fun Modifier.shimmerAnimation(
    cornerRadius: Dp = 0.dp
): Modifier {
    val shimmerColor = AnimationColors.current
    val shimmerColorStops = listOf(
        0.0f to shimmerColor.copy(alpha = 0.0f),
        0.5f to shimmerColor.copy(alpha = 0.4f),
        1.0f to shimmerColor.copy(alpha = 0.0f)
    )

    // Zero until the first onSizeChanged, so the sweep range is empty until the element has been
    // measured.
    var componentWidth by remember { mutableFloatStateOf(0f) }

    // Moves linearly from one width left of the origin to 1.33 widths right, taking 1000 ms after
    // a 300 ms delay on each cycle. For example, a width of 300 px sweeps from -300 to 399.
    val offset by rememberInfiniteTransition(label = "Shimmer").animateFloat(
        initialValue = -componentWidth,
        targetValue = componentWidth * 1.33f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, 300, easing = LinearEasing)
        ), label = "Translate"
    )

    return this
        .onSizeChanged {
            componentWidth = it.width.toFloat()
        }
        .drawWithCache {
            // The gradient band spans a quarter of the drawn width.
            val width = size.width / 4f
            // The band runs diagonally from (offset, 0) to (offset + quarter, quarter); for
            // example, a width of 400 and an offset of 0 end the band at (100, 100).
            val shimmerBrush = Brush.linearGradient(
                colorStops = shimmerColorStops.toTypedArray(),
                start = Offset(offset, 0f),
                end = Offset(offset + width, width)
            )
            val radius = cornerRadius.toPx()

            // Reading offset inside the cache block makes the cache rebuild whenever the animated
            // value changes.
            onDrawWithContent {
                drawRoundRect(shimmerBrush, size = size, cornerRadius = CornerRadius(radius))
            }
        }
}
