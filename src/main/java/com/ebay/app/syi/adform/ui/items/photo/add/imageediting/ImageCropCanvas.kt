/*
 * Draws the crop overlay for image editing and turns drag gestures into crop-window or whole-image
 * moves on ImageAndOffsetsState. On drag start, the touched zone is stored in cropMoveVector. A
 * non-zero vector moves the window, a zero vector moves the image, and null ignores the drag. Drag
 * end applies the window offset and records a crop or move edit, while cancel resets the window
 * offset. The draw pass dims everything outside the crop rectangle, then strokes its frame, thirds
 * grid and corner brackets on top.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.center
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp

@Composable
internal fun ImageCropCanvas(
    modifier: Modifier,
    imageStateState: ImageAndOffsetsState,
    padding: Dp
) {
    // Kept across recompositions and set back to null after every end or cancel, so a new gesture
    // never reuses a stale zone.
    var cropMoveVector by remember { mutableStateOf<Vector2D<Int>?>(null) }
    Canvas(
        modifier.pointerInput(Unit) {
            detectDragGestures(
                onDragStart = { position ->
                    cropMoveVector = imageStateState.zoneAt(size, position)
                },
                onDragEnd = {
                    val vector = cropMoveVector
                    if (vector != null && vector.isNotZero()) {
                        // The offset built up by moveWindow during the drag is applied only here,
                        // once the gesture finishes.
                        imageStateState.applyWindowOffset(size)
                        imageStateState.trackCropEdit()
                    } else {
                        // A zero or null zone is recorded as a move edit.
                        imageStateState.trackMoveEdit()
                    }
                    cropMoveVector = null
                },
                onDragCancel = {
                    val vector = cropMoveVector
                    if (vector != null && vector.isNotZero()) {
                        // Cancelling drops the pending window offset; any image moves already sent
                        // through moveImage stay as they are.
                        imageStateState.resetWindowOffset()
                    }
                    cropMoveVector = null
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    val vector = cropMoveVector
                    if (vector != null) {
                        // Recomputed on each drag event from the current gesture area size and the
                        // image ratio.
                        val imageArea = size.fitWithRatio(imageStateState.imageRatio)
                        if (vector.isNotZero()) {
                            imageStateState.moveWindow(WindowMovingInfo(imageArea, vector, dragAmount))
                        } else {
                            // Moving the whole image: drag amount relative to the gesture area size
                            val sizeVector = size.unpack()
                            // Dividing by the area size gives a fraction, so a 50 px drag across a
                            // 500 px wide area moves the image by 0.1 horizontally.
                            imageStateState.moveImage(dragAmount.packedValue.unpackFloats() / sizeVector)
                        }
                    }
                })
        }.fillMaxSize().padding(padding)
    ) {
        val imageSize = size.fitToRatio(imageStateState.imageRatio)
        // This centres the image in the canvas: for a 1000x800 canvas and a 1000x600 image, the
        // leftover is 0x200, so the offset is (0, 100).
        val imageOffset = (size - imageSize).center
        // The window rectangle is computed in image-sized coordinates and then shifted by
        // imageOffset into canvas coordinates.
        val gridBounds = imageStateState.windowRect(imageSize.toIntSize()) parallelShift imageOffset
        val cropPath = Path().apply {
            addRect(gridBounds)
        }
        // Dim everything outside the crop area
        clipPath(cropPath, ClipOp.Difference) {
            drawRect(brush = SolidColor(Color.Black.copy(alpha = 0.5f)))
        }
        val lineColor = Color.White
        drawRect(
            color = lineColor,
            topLeft = gridBounds.topLeft,
            size = gridBounds.size,
            style = Stroke(width = 5f)
        )
        // Points on the top and bottom edges give the two vertical thirds lines; for a 300 px wide
        // rectangle starting at x=0, they fall at about x=100 and x=200.
        drawGridLines(
            gridBounds.topLeft,
            gridBounds.topRight,
            gridBounds.bottomLeft,
            gridBounds.bottomRight,
            lineColor
        )
        // Points on the left and right edges give the two horizontal thirds lines.
        drawGridLines(
            gridBounds.topLeft,
            gridBounds.bottomLeft,
            gridBounds.topRight,
            gridBounds.bottomRight,
            lineColor
        )
        // Each pair of unit directions points inward along the two edges that meet at that corner.
        drawCornerBracket(
            gridBounds.topLeft,
            Vector2D(1, 0),
            Vector2D(0, 1),
            lineColor
        )
        drawCornerBracket(
            gridBounds.topRight,
            Vector2D(-1, 0),
            Vector2D(0, 1),
            lineColor
        )
        drawCornerBracket(
            gridBounds.bottomLeft,
            Vector2D(1, 0),
            Vector2D(0, -1),
            lineColor
        )
        drawCornerBracket(
            gridBounds.bottomRight,
            Vector2D(-1, 0),
            Vector2D(0, -1),
            lineColor
        )
    }
}

private fun DrawScope.drawCornerBracket(
    cornerPoint: Offset,
    direction1: Vector2D<Int>,
    direction2: Vector2D<Int>,
    color: Color
) {
    // Each arm is 50 px long, so at corner (10, 10) with directions (1, 0) and (0, 1) the path
    // runs from (60, 10) through (10, 10) to (10, 60).
    val start = cornerPoint + Offset(direction1.x * 50f, direction1.y * 50f)
    val end = cornerPoint + Offset(direction2.x * 50f, direction2.y * 50f)
    val path = Path()
    path.moveToPoint(start)
    path.lineToPoint(cornerPoint)
    path.lineToPoint(end)
    drawPath(path, color, style = Stroke(width = 15f))
}

// Draws two lines connecting the points at one and two thirds of both edges
private fun DrawScope.drawGridLines(
    cornerPointStart1: Offset,
    cornerPointEnd1: Offset,
    cornerPointStart2: Offset,
    cornerPointEnd2: Offset,
    lineColor: Color
) {
    // These are the float values of one third and two thirds along each edge.
    val firstStart = lerp(cornerPointStart1, cornerPointEnd1, 0.33333334f)
    val secondStart = lerp(cornerPointStart1, cornerPointEnd1, 0.6666666f)
    val firstEnd = lerp(cornerPointStart2, cornerPointEnd2, 0.33333334f)
    val secondEnd = lerp(cornerPointStart2, cornerPointEnd2, 0.6666666f)
    drawLine(lineColor, firstStart, firstEnd)
    drawLine(lineColor, secondStart, secondEnd)
}

private fun Path.lineToPoint(offset: Offset) {
    lineTo(offset.x, offset.y)
}

private fun Path.moveToPoint(offset: Offset) {
    moveTo(offset.x, offset.y)
}
