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
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.n_2
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp

@Composable
internal fun ImageCropCanvas(
    modifier: Modifier,
    imageStateState: VehicleValuationPresenter,
    padding: Dp
) {
    // Set when a drag starts and cleared when it ends or is cancelled. Null means the drag is
    // ignored, a zero vector moves the image, and a non-zero vector resizes the crop.
    var cropMoveVector by remember { mutableStateOf<CropDirection<Int>?>(null) }
    Canvas(
        modifier.pointerInput(Unit) {
            detectDragGestures(
                onDragStart = { position ->
                    cropMoveVector = imageStateState.cropMoveVectorAt(size, position)
                },
                onDragEnd = {
                    val vector = cropMoveVector
                    if (vector != null && isNonZero(vector)) {
                        imageStateState.applyCrop(size)
                        imageStateState.onCropChanged()
                    } else {
                        // This also runs when the vector was null, so a drag that started on
                        // nothing still reports a move.
                        imageStateState.onImageMoved()
                    }
                    cropMoveVector = null
                },
                onDragCancel = {
                    val vector = cropMoveVector
                    if (vector != null && isNonZero(vector)) {
                        // Only a resize is reverted. Image moves already applied are kept.
                        imageStateState.cancelCropResize()
                    }
                    cropMoveVector = null
                },
                onDrag = { change, dragAmount ->
                    n_2.e(change)
                    val vector = cropMoveVector
                    if (vector != null) {
                        // Recomputed on every drag event so that resizing always uses the current
                        // gesture area size.
                        val imageArea = fitToArea(size, imageStateState.imageSize())
                        if (isNonZero(vector)) {
                            imageStateState.resizeCrop(CropResize(imageArea, vector, dragAmount))
                        } else {
                            // Moving the whole image: drag amount relative to the gesture area size
                            val sizeVector = sizeToVector(size)
                            // Scales the move to the area, e.g. a 50px drag across a 500px-wide
                            // area moves the image by 0.1.
                            imageStateState.moveImage(divide(offsetToVector(dragAmount), sizeVector))
                        }
                    }
                })
        }.fillMaxSize().padding(padding)
    ) {
        // The fitted image is centred in the space left over. For example, a 1000x600 fit in a
        // 1000x800 canvas gets an offset of (0, 100).
        val imageSize = fitToCanvas(size, imageStateState.imageSize())
        val imageOffset = remainingSpace(size, imageSize).center
        // The crop rect is in fitted-image coordinates and is shifted here into canvas
        // coordinates.
        val gridBounds = offsetRect(imageStateState.cropRect(imageSize), imageOffset)
        val cropPath = Path().apply {
            addRect(gridBounds)
        }
        // Dim everything outside the crop area
        clipPath(cropPath, ClipOp.Difference) {
            drawRect(brush = SolidColor(Color.Black.copy(alpha = 0.5f)))
        }
        val lineColor = Color.Companion.i()
        drawRect(
            color = lineColor,
            topLeft = gridBounds.topLeft,
            size = gridBounds.size,
            style = Stroke(width = 5f)
        )
        // Uses points on the top and bottom edges, so these lines are vertical.
        drawGridLines(
            gridBounds.topLeft,
            gridBounds.topRight,
            gridBounds.bottomLeft,
            gridBounds.bottomRight,
            lineColor
        )
        // Uses points on the left and right edges, so these lines are horizontal.
        drawGridLines(
            gridBounds.topLeft,
            gridBounds.bottomLeft,
            gridBounds.topRight,
            gridBounds.bottomRight,
            lineColor
        )
        // Each pair of directions points inward along the two edges that meet at the corner.
        drawCornerBracket(
            gridBounds.topLeft,
            CropDirection(1, 0),
            CropDirection(0, 1),
            lineColor
        )
        drawCornerBracket(
            gridBounds.topRight,
            CropDirection(-1, 0),
            CropDirection(0, 1),
            lineColor
        )
        drawCornerBracket(
            gridBounds.bottomLeft,
            CropDirection(1, 0),
            CropDirection(0, -1),
            lineColor
        )
        drawCornerBracket(
            gridBounds.bottomRight,
            CropDirection(-1, 0),
            CropDirection(0, -1),
            lineColor
        )
    }
}

private fun DrawScope.drawCornerBracket(
    cornerPoint: Offset,
    direction1: CropDirection<Int>,
    direction2: CropDirection<Int>,
    color: Color
) {
    // Each bracket arm runs 50px from the corner.
    val start = pointAlong(cornerPoint, direction1, 50)
    val end = pointAlong(cornerPoint, direction2, 50)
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
    val firstStart = pointBetween(cornerPointStart1, cornerPointEnd1, 0.33333334f)
    val secondStart = pointBetween(cornerPointStart1, cornerPointEnd1, 0.6666666f)
    val firstEnd = pointBetween(cornerPointStart2, cornerPointEnd2, 0.33333334f)
    val secondEnd = pointBetween(cornerPointStart2, cornerPointEnd2, 0.6666666f)
    drawLine(lineColor, firstStart, firstEnd)
    drawLine(lineColor, secondStart, secondEnd)
}

private fun Path.lineToPoint(offset: Offset) {
    lineTo(offset.x, offset.y)
}

private fun Path.moveToPoint(offset: Offset) {
    moveTo(offset.x, offset.y)
}
