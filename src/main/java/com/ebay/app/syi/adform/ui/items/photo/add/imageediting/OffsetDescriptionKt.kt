/*
 * Treats an OffsetDescription as a crop: startOffset is inset from the left and top edges,
 * endOffset from the right and bottom. The visible rectangle runs from startOffset to size minus
 * endOffset. These helpers turn it into Compose geometry, rescale it between sizes, clamp and
 * validate it against a window, and move one edge or the whole crop. They also remap the insets
 * when the image is mirrored. The receiver never changes, and every helper that alters the crop
 * returns a new OffsetDescription.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize

/**
 * Keeps each inset at the same fraction of the image. For example, a start x of 100 on a 1000-wide
 * source becomes 50 on a 500-wide destination.
 */
fun OffsetDescription.adjustRatio(sourceSize: IntSize, destSize: IntSize): OffsetDescription {
    val startRatio = startOffset.toFloatPair() / sourceSize.unpack()
    val endRatio = endOffset.toFloatPair() / sourceSize.unpack()
    val scaledStart = startRatio * destSize.unpack()
    val scaledEnd = endRatio * destSize.unpack()
    return OffsetDescription(
        startOffset = scaledStart.toIntPair(),
        endOffset = scaledEnd.toIntPair(),
    )
}

/**
 * Clamps both offsets to the window size and then moves each offset by the amount
 * by which the other one was clamped.
 */
fun OffsetDescription.coerceInAndAdjust(windowSize: IntSize): OffsetDescription {
    val maxSizeAsVector = windowSize.unpackInts()
    val minSizeAsVector = Vector2D(0, 0)
    val newStartOffset = startOffset.coerceIn(minSizeAsVector, maxSizeAsVector)
    val newEndOffset = endOffset.coerceIn(minSizeAsVector, maxSizeAsVector)

    // Example in a 100-wide window: start x -10 is clamped to 0, so startDiff is 10. End x 20
    // stays in range, so it becomes 20 - 10 = 10. The visible width stays 90 both before and
    // after.
    val startDiff = newStartOffset - startOffset

    // Removes the clamping of the end offset from the start offset
    val finalStartDiff = newStartOffset - (newEndOffset - endOffset)

    // Removes the clamping of the start offset from the end offset
    val finalEndDiff = newEndOffset - startDiff

    return OffsetDescription(finalStartDiff, finalEndDiff)
}

/** The size as a vector of its width and height. */
fun IntSize.unpack(): Vector2D<Float> = Vector2D(width.toFloat(), height.toFloat())

private fun IntSize.unpackInts(): Vector2D<Int> = Vector2D(width, height)

private fun pack(vector: Vector2D<Int>): Offset = Offset(vector.x.toFloat(), vector.y.toFloat())

fun OffsetDescription.getBottomRight(size: IntSize): Offset = pack(size.unpackInts() - endOffset)

fun OffsetDescription.getHorizontalOffset(): Int = startOffset.x + endOffset.x

/**
 * The total trimmed along each axis; fixedRatioScale subtracts this from the source size.
 */
fun OffsetDescription.getOffsetSize(): Size {
    return Size(
        width = getHorizontalOffset().toFloat(),
        height = getVerticalOffset().toFloat(),
    )
}

/**
 * The visible aspect ratio. This is float division, so a visible height of zero gives Infinity or
 * NaN rather than throwing.
 */
fun OffsetDescription.getRatio(size: IntSize): Float {
    return (size.width - getHorizontalOffset()).toFloat() / (size.height - getVerticalOffset())
}

fun OffsetDescription.getRect(size: IntSize): Rect {
    return Rect(
        topLeft = getTopLeft(),
        bottomRight = getBottomRight(size),
    )
}

fun OffsetDescription.getTopLeft(): Offset = pack(startOffset)

fun OffsetDescription.getVerticalOffset(): Int = startOffset.y + endOffset.y

fun OffsetDescription.getVisibleSize(size: IntSize): IntSize {
    val imageWidth = size.width
    val imageHeight = size.height

    return IntSize(imageWidth - getHorizontalOffset(), imageHeight - getVerticalOffset())
}

fun OffsetDescription.isNotZeroOffset(): Boolean {
    return !isZeroOffset()
}

/**
 * Needs no negative inset and a visible rect of at least 50 per side. For example, a 300-wide
 * window with x insets 120 and 140 leaves 40, which is invalid.
 */
fun OffsetDescription.isValid(windowSize: IntSize): Boolean {
    val startAndEndOffsetsAreValid = startOffset.isAtLeast(0) && endOffset.isAtLeast(0)

    val rect = getRect(windowSize)

    val isFixedRatio = Vector2D(rect.width.toInt(), rect.height.toInt()).isAtLeast(50)

    return startAndEndOffsetsAreValid && isFixedRatio
}

fun OffsetDescription.isZeroOffset(): Boolean {
    return startOffset.isZero && endOffset.isZero
}

/**
 * The sign of each direction component picks the dragged edge: negative moves the start inset by
 * moveOffset, positive moves the end inset, and zero leaves the axis alone. For example, direction
 * x 1 with move x 15 turns end x 40 into 25, so the right edge moves 15 outward.
 */
fun OffsetDescription.move(direction: Vector2D<Int>, moveOffset: Offset): OffsetDescription {
    val (newStartX, newEndX) = when {
        direction.x < 0 -> startOffset.x + moveOffset.x.toInt() to endOffset.x
        direction.x > 0 -> startOffset.x to (endOffset.x.toFloat() - moveOffset.x).toInt()
        else -> startOffset.x to endOffset.x
    }
    val (newStartY, newEndY) = when {
        direction.y < 0 -> startOffset.y + moveOffset.y.toInt() to endOffset.y
        direction.y > 0 -> startOffset.y to (endOffset.y.toFloat() - moveOffset.y).toInt()
        else -> startOffset.y to endOffset.y
    }

    val newStartOffset = Vector2D(newStartX, newStartY)
    val newEndOffset = Vector2D(newEndX, newEndY)
    return OffsetDescription(newStartOffset, newEndOffset)
}

/**
 * Subtracting from the start and adding the same amount to the end shifts the crop without
 * resizing it. For example, moveOffset x 5 turns start 20 and end 30 into 15 and 35.
 */
fun OffsetDescription.offsetBy(moveOffset: Vector2D<Int>): OffsetDescription {
    return OffsetDescription(startOffset - moveOffset, endOffset + moveOffset)
}

fun OffsetDescription.combine(another: OffsetDescription): OffsetDescription {
    return OffsetDescription(
        startOffset = startOffset + another.startOffset,
        endOffset = endOffset + another.endOffset,
    )
}

/**
 * The new left, top, right and bottom insets are the old top, right, bottom and left. So start
 * (1,2) and end (3,4) become start (2,3) and end (4,1), and the per-axis totals swap.
 */
fun OffsetDescription.mirrorDiagonal(): OffsetDescription {
    return OffsetDescription(
        startOffset = Vector2D(startOffset.y, endOffset.x),
        endOffset = Vector2D(endOffset.y, startOffset.x),
    )
}

/**
 * The new left, top, right and bottom insets are the old bottom, left, top and right, which also
 * swaps the per-axis totals.
 */
fun OffsetDescription.mirrorAntiDiagonal(): OffsetDescription {
    val newStartOffset = Vector2D(
        x = endOffset.y,
        y = startOffset.x
    )
    val newEndOffset = Vector2D(
        x = startOffset.y,
        y = endOffset.x
    )
    return OffsetDescription(newStartOffset, newEndOffset)
}
