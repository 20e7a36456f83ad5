package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.min

fun fitScale(srcSize: Size, dstSize: Size): Float {
    return minScale(srcSize, dstSize)
}

private fun heightScale(srcSize: Size, dstSize: Size): Float {
    return dstSize.height / srcSize.height
}

/**
 * Taking the smaller scale makes the whole source fit inside the destination. For example, a
 * 200x100 source in a 100x100 destination gives min(0.5, 1.0) = 0.5. A zero source side gives
 * Infinity or NaN, not an exception.
 */
private fun minScale(srcSize: Size, dstSize: Size): Float {
    return min(
        widthScale(srcSize, dstSize),
        heightScale(srcSize, dstSize)
    )
}

private fun widthScale(srcSize: Size, dstSize: Size): Float {
    return dstSize.width / srcSize.width
}

fun OffsetDescription.createCentreAlignment(
    containerSize: IntSize,
): Alignment {
    return object : Alignment {
        override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
            val visibleWidth = (containerSize.width - getHorizontalOffset()).toFloat()
            val visibleHeight = (containerSize.height - getVerticalOffset()).toFloat()

            // Half of the space left around the visible part of the content.
            val centredOffset = (space - size.scaleedSize(
                visibleWidth / containerSize.width,
                visibleHeight / containerSize.height,
            )).unpack() / 2f
            // Ratio of the laid-out content to the container, used to convert startOffset into
            // content coordinates.
            val contentScale = size.unpack() / containerSize.unpack()

            // Shifts the content back by its scaled start offset so that the visible part is centred.
            return (centredOffset - startOffset * contentScale).toIntPair().let { IntOffset(it.x, it.y) }
        }
    }
}

/**
 * Scales the image so that its visible part, without the offsets, fits into the destination
 * while keeping its aspect ratio.
 */
fun OffsetDescription.fixedRatioScale(): ContentScale {
    return object : ContentScale {
        override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
            // Offsets are removed first so only the visible part is fitted. A 400x300 source with
            // 100 horizontal offset becomes 300x300, which gives 0.5 in a 150x150 destination.
            val scale = fitScale(
                srcSize = srcSize - getOffsetSize(),
                dstSize = dstSize
            )
            return ScaleFactor(scale, scale)
        }
    }
}
