/*
 * Displays a remote image that the user can pinch-zoom and drag, and a second press within half a
 * second resets it to normal size. Gesture handlers write a scale and an offset into remembered
 * state. Each value is animated and then applied through a graphics layer, so the image's layout
 * size stays fixed while only its drawing zooms and moves.
 */
package com.velderex.uicomponents.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity

@Composable
fun ZoomableImage(
    imageUrl: String,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The constraints, converted to pixels, are the bounds that panning is clamped against.
        val boxSize = with(LocalDensity.current) {
            Size(maxWidth.toPx(), maxHeight.toPx())
        }

        // The image's laid-out size, which the graphics layer does not change. It stays zero until
        // the first positioning callback runs.
        val containerSize = remember { mutableStateOf(Size.Zero) }
        val currentScale = remember { mutableStateOf(1f) }
        val translation = remember { mutableStateOf(Offset.Zero) }
        // Gesture code writes the raw targets, and these values follow them smoothly, including
        // the jump back on reset.
        val animatedScale by animateFloatAsState(targetValue = currentScale.value)
        val animatedOffsetX by animateFloatAsState(targetValue = translation.value.x)
        val animatedOffsetY by animateFloatAsState(targetValue = translation.value.y)

        GumtreeImage(
            imageUrl = imageUrl,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = animatedScale,
                    scaleY = animatedScale,
                    translationX = animatedOffsetX,
                    translationY = animatedOffsetY
                )
                .onGloballyPositioned {
                    containerSize.value = Size(
                        it.size.width.toFloat(),
                        it.size.height.toFloat()
                    )
                }
                .pointerInput(boxSize) {
                    // Keyed on boxSize, so the handler restarts with fresh bounds when the
                    // constraints change. Each gesture runs from the first press until no pointer
                    // is still down.
                    awaitEachGesture {
                        // Pinch to zoom and drag to pan, kept within the scaled image bounds
                        awaitFirstDown()
                        do {
                            val event = awaitPointerEvent()
                            // The zoom factor multiplies the scale, which is never allowed below
                            // 1, so the image can be enlarged but not shrunk below its fitted
                            // size.
                            currentScale.value = (currentScale.value * event.calculateZoom()).coerceAtLeast(1f)
                            val maxOffset = centerOffset(containerSize.value, currentScale.value, boxSize)
                            val pan = event.calculatePan()
                            // The drag distance is multiplied by the scale and then clamped, so at
                            // scale 1 the offset is forced to zero.
                            translation.value = Offset(
                                (translation.value.x + pan.x * currentScale.value).coerceIn(-maxOffset.x, maxOffset.x),
                                (translation.value.y + pan.y * currentScale.value).coerceIn(-maxOffset.y, maxOffset.y)
                            )
                        } while (event.changes.any { it.pressed })
                    }
                }
                .pointerInput(Unit) {
                    awaitEachGesture {

                        // First, wait for a new press
                        awaitFirstDown()

                        // If the next tap comes within the timeout, reset the zoom
                        withTimeoutOrNull(timeMillis = 500L) {
                            // A second press before the 500 ms timeout resets both scale and
                            // offset. Otherwise the block returns null and nothing changes.
                            awaitFirstDown()
                            currentScale.value = 1f
                            translation.value = Offset.Zero
                        }
                    }
                }
        )
    }
}

/**
 * Gives the pan limit on each axis for an image of this size, drawn at this scale, inside the
 * parent.
 */
private fun centerOffset(imageSize: Size, scale: Float, parentSize: Size): Offset {
    val offsetX = axisOffset(imageSize.width, scale, parentSize.width)
    val offsetY = axisOffset(imageSize.height, scale, parentSize.height)

    return Offset(
        offsetX, offsetY
    )
}

/**
 * Returns half of the amount by which the scaled image overflows the parent, or zero if it fits.
 * For example, width 1000 at scale 2 in a 1000-wide parent gives (2000 - 1000) / 2 = 500, which
 * allows offsets of ±500.
 */
private fun axisOffset(axisSize: Float, scale: Float, parentAxisSize: Float): Float {
    val offset = (axisSize * scale) - parentAxisSize
    val result = offset.coerceAtLeast(0f)

    return result / 2
}
