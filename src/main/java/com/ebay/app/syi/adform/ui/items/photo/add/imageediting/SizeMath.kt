/*
 * Size helpers for Compose IntSize and float Size, and for converting between them. The fitting
 * functions shrink one side so that width over height equals the given ratio, and keep the other
 * side.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize

// IntSize and Size operators, and conversions between them.

fun IntSize.scaleedSize(xRatio: Float, yRatio: Float) =
    IntSize(
        (width * xRatio).toInt(),
        (height.toFloat() * yRatio).toInt()
    )

/**
 * Fit a size into a ratio
 */
fun Size.fitToRatio(ratio: Float): Size {
    // A 1000x500 size has r = 2. Ratio 1.5 gives 750x500 and ratio 4 gives 1000x250, so the result
    // never grows past the original. A zero height makes r infinite or NaN, and a NaN r falls
    // through to the else branch.
    val r = width / height

    return when {
        r == ratio -> this
        ratio < r -> Size(ratio * height, height)
        else -> Size(width, width / ratio)
    }
}

/**
 * Fit a int size into a ratio
 */
fun IntSize.fitWithRatio(ratio: Float) = toFloatBits().fitToRatio(ratio).toIntSize()

/**
 * The comparison is strict, so a side equal to dim fails.
 */
fun Size.isAboveDimension(dim: Int) = width > dim && height > dim

infix operator fun IntSize.minus(another: IntSize): IntSize {
    val thisWidth = width
    val thisHeight = height
    val anotherWidth = another.width
    val anotherHeight = another.height
    return IntSize(
        thisWidth - anotherWidth,
        thisHeight - anotherHeight
    )
}

infix operator fun Size.minus(another: Size) = copy(width - another.width, height - another.height)

/**
 * toInt truncates toward zero, so fitWithRatio can lose a fraction of a pixel on each side.
 */
fun Size.toIntSize() = IntSize(width.toInt(), height.toInt())

fun IntSize.toFloatBits() = Size(width.toFloat(), height.toFloat())
