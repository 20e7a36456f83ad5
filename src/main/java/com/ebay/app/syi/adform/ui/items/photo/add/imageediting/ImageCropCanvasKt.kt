/*
 * Draws a crop overlay on an image and lets the user drag either one corner of the crop window or
 * the whole window, with every change routed through the shared ImageState. At gesture start,
 * `movingVector` is taken from the touch position. A non-zero vector means a corner drag. A zero
 * vector means a window shift. Null means no gesture is active. Each drag event is forwarded to
 * the matching ImageState call, and the end and cancel callbacks report the outcome and clear the
 * vector. Each draw reads the state back: it dims the area outside the window, then strokes the
 * border, the thirds grid and L-shaped corner marks.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.o
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.f2_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.h0_2
import androidx.compose.ui.graphics.s_2
import androidx.compose.ui.graphics.y1_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.l0_2
import androidx.compose.ui.input.pointer.m_2
import androidx.compose.ui.layout.t0_2
import m1.r_2
import n0.f_2
import n0.k_2

@Composable
// Composable for drawing the crop overlay and dragging the crop window
fun ImageCropCanvas(
    modifier: Modifier,
    imageStateState: ImageState,
    padding: Float,
) {
    // Set by the touch callback and reset to null when the gesture ends or is cancelled. While it
    // is null, drag events are ignored because of the `?.let` below.
    var movingVector  by remember { mutableStateOf<Vector2<Int>?>(null) }
    // Holds the previous value passed to the callback below. The first value is only stored, so
    // `updateSize` runs only when a later value differs from the stored one.
    var dragHandle  by remember { mutableStateOf<r_2?>(null) }

    val imageSizedModifier = t0_2.a(modifier) { imageSize ->
        if(dragHandle != null && dragHandle != imageSize) {
          imageStateState.updateSize(imageSize.j())
        }
        dragHandle = imageSize
    }

    val handler = PointerInputEventHandler {
        o(
            { touchOffset ->
                movingVector = imageStateState.getMovingVector(a(), touchOffset.u())
            },
            {
                // A null vector fails this check, so a gesture that never got a vector still
                // reports `onWindowMoveFinished`.
                if (movingVector?.isNotZero() == true) {
                    // For a corner drag, the size is pushed to the state before the finish is
                    // reported.
                    imageStateState.updateSize(a())
                    imageStateState.onCornerMoveFinished()
                } else {
                    imageStateState.onWindowMoveFinished()
                }
                // Cleared so that stray drag events after the gesture are skipped.
                movingVector = null
            },
            {
                if (movingVector?.isNotZero() == true) {
                    // Cancelling a window shift reports nothing to the state.
                    imageStateState.onCornerMoveCancelled()
                }
                movingVector = null
            }
        ) { change, dragAmount ->
            // consume the drag event
            m_2.e(change)
            // The vector chosen at touch time decides, for the whole gesture, whether each drag
            // resizes or shifts the window.
            movingVector?.let { v ->
                val currentWindowSize = computeWindowSize(a(), imageStateState.imageSize)
                // a non-zero vector moves a corner of the crop window, a zero vector shifts the whole window
                if(v.isNotZero()) {
                    imageStateState.moveWindow(
                        WindowMovingInfo(
                            windowSize = currentWindowSize,
                            movingVector = v,
                            dragAmount = dragAmount.u()
                        )
                    )
                } else {
                    // The two 32-bit halves are read as plain ints. The drag is then divided per
                    // axis, so the shift is a fraction of that size. For example, a drag of (10,
                    // 20) over (200, 400) gives (0.05, 0.05).
                    val normalizedIC = a().unpackTruncated()
                    imageStateState.shiftWindow(dragAmount.u().unpackFloats() / normalizedIC)
                }
            }
        }
    }

    Canvas(
        modifier = f2_2.n(
            SizeKt.f(l0_2.c(imageSizedModifier, Unit, handler), 0f, 1, null),
            padding
        ),

        onDraw = {
            drawCropOverlay(imageStateState, this)
        }
    )
}

// Canvas drawing functions
private fun drawCropOverlay(
    imageState: ImageState,
    drawScope: f_2
) {
    // The crop window is scaled by `scaleFactor` and then offset by `shift`, which puts it in
    // canvas coordinates.
    val scaleFactor = computeScaleFactor(drawScope.b(), imageState.imageSize)
    val shift = m0.m_2.b(computeShift(drawScope.b(), scaleFactor))

    // crop window in canvas coordinates
    val drawingRectangle = imageState.cropWindow(scaleFactor)
        .shiftedBy(shift)
    // This path holds only the crop rectangle and is used as the clip for the dimming fill.
    val dimmingPath = s_2.a()
    Path.j(dimmingPath, drawingRectangle, null, 2, null)

    // dim everything outside of the crop window
    val clipOp = h0_2.a.a()
    // The size is saved before clipping so the `finally` block can put it back after the fill.
    val drawContext = drawScope.T1()
    val previousSize = drawContext.b()
    drawContext.f().t()
    try {
        // Clips with the crop path and `clipOp`, so the full-canvas fill below lands only outside
        // the crop window.
        drawContext.c().c(dimmingPath, clipOp)
        f_2.w1(
            drawScope,
            y1_2(
                androidx.compose.ui.graphics.i0_2.q(
                    androidx.compose.ui.graphics.i0_2.b.a(), 0.5f, 0f, 0f, 0f, 14, null
                ),
                null
            ),
            0L, 0L, 0f, null, null, 0, 126, null
        )
    } finally { //when finished drawing the semi-transparent region, restore original state
        // Runs even if the fill throws, so the border, grid and corners drawn later are not
        // clipped.
        drawContext.f().m()
        drawContext.g(previousSize)
    }

    // One colour is shared by the border, the grid lines and the corner marks.
    val crossColor = androidx.compose.ui.graphics.i0_2.b.k()

    // draw the border of the crop window
    f_2.H0(
        drawScope,
        crossColor,
        drawingRectangle.n(),
        drawingRectangle.l(),
        0f,
        k_2(5f, 0f, 0, 0, null, 30, null),
        null,
        0,
        104,
        null
    )

    // draw the grid lines
    drawScope.drawGridLines(
        drawingRectangle.n(),
        drawingRectangle.o(),
        drawingRectangle.f(),
        drawingRectangle.g(),
        crossColor
    )

    // Same call as above with the corner arguments swapped. The first call joins points on the
    // edges n→o and f→g, and this one joins points on n→f and o→g, which gives the crossing lines.
    drawScope.drawGridLines(
        drawingRectangle.n(),
        drawingRectangle.f(),
        drawingRectangle.o(),
        drawingRectangle.g(),
        crossColor
    )

    // draw the four corners
    drawScope.drawCornerLines(
        drawingRectangle.n(),
        Vector2(1,0),
        Vector2(0,1),
        crossColor
    )

    // Each corner gets its own sign pair, which sets the two directions its arms extend in.
    drawScope.drawCornerLines(
        drawingRectangle.o(),
        Vector2(-1,0),
        Vector2(0,1),
        crossColor
    )

    drawScope.drawCornerLines(
        drawingRectangle.f(),
        Vector2(1,0),
        Vector2(0,-1),
        crossColor
    )

    drawScope.drawCornerLines(
        drawingRectangle.g(),
        Vector2(-1,0),
        Vector2(0,-1),
        crossColor
    )
}

private fun f_2.drawCornerLines(
    cornerPoint: Long,
    direction1: Vector2<Int>,
    direction2: Vector2<Int>,
    color: Long
) {
    // Each arm is 50 units long. For example, corner (100, 100) with direction (1, 0) gives an arm
    // end at (150, 100).
    val xEnd = moveByDirection(cornerPoint, direction1, 50)
    val yEnd = moveByDirection(cornerPoint, direction2, 50)
    val path = s_2.a()
    // The path runs from one arm end through the corner to the other arm end, so a single stroke
    // draws the L shape.
    path.moveTo(xEnd)
    path.lineTo(cornerPoint)
    path.lineTo(yEnd)

    f_2.y1(
        this,
        path,
        color,
        0f,
        k_2(15f, 0f, 0, 0, null, 30, null),
        null,
        0,
        52,
        null
    )
}

private fun f_2.drawGridLines(
    cornerPointStart1: Long,
    cornerPointEnd1: Long,
    cornerPointStart2: Long,
    cornerPointEnd2: Long,
    lineColor: Long
) {
    // Points at one third and two thirds along each edge. For example, an edge from x 0 to x 300
    // gives 100 and 200.
    val lineConstant1Start = lerp(cornerPointStart1, cornerPointEnd1, 1f / 3)
    val lineConstant1End = lerp(cornerPointStart1, cornerPointEnd1, 1f - 1f / 3)
    val lineConstant2Start = lerp(cornerPointStart2, cornerPointEnd2, 1f / 3)
    val lineConstant2End = lerp(cornerPointStart2, cornerPointEnd2, 1f - 1f / 3)

    // Joins the one-third points of the two edges.
    f_2.B1(
        this,
        lineColor,
        lineConstant1Start,
        lineConstant2Start,
        0f, 0, null, 0f, null, 0, 504, null
    )

    // Joins the two-thirds points of the two edges.
    f_2.B1(
        this,
        lineColor,
        lineConstant1End,
        lineConstant2End,
        0f, 0, null, 0f, null, 0, 504, null
    )
}

/**
 * The Long holds the x float bits in its high 32 bits and the y float bits in its low 32 bits, the
 * same layout `pack` writes.
 */
private fun Path.moveTo(offset: Long) {
    p(Float.fromBits((offset shr 32).toInt()), Float.fromBits((offset and 0xffffffffL).toInt()))
}

private fun Path.lineTo(offset: Long) {
    u(Float.fromBits((offset shr 32).toInt()), Float.fromBits((offset and 0xffffffffL).toInt()))
}
