/*
 * Holds the photo being edited with two offsets: the committed image offset and a pending window
 * offset. Each value is backed by a Compose MutableState, so composables that read it recompose
 * when it changes. moveWindow changes the window. applyWindowOffset then folds the window into
 * imageOffset and clears it, or resetWindowOffset throws it away. moveImage shifts imageOffset
 * directly by a fraction of the bitmap size. Rotation replaces both the bitmap and the offset, and
 * it and the track methods report edits to the analytics helper.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.center
import com.ebay.app.syi.adform.analytics.AdFormAnalytics
import com.ebay.app.syi.adform.ui.items.photo.add.Rotate
import com.ebay.app.syi.adform.ui.items.photo.add.rotateBitmap
import com.ebay.app.syi.adform.ui.items.photo.add.toRotateData

/**
 * State for image, image properties and image operations.
 */
data class ImageAndOffsetsState(
    private val bitmapState: MutableState<Bitmap>,
    private val imageOffsetState: MutableState<OffsetDescription>,
    private val windowOffsetState: MutableState<OffsetDescription>,
    private val isImageRotatedState: MutableState<Boolean>,
    private val syiAnalyticsHelper: AdFormAnalytics
) {
    var bitmap: Bitmap
        get() = bitmapState.value
        set(value) {
            bitmapState.value = value
        }

    var imageOffset: OffsetDescription
        get() = imageOffsetState.value
        set(value) {
            imageOffsetState.value = value
        }

    private var windowOffset: OffsetDescription
        get() = windowOffsetState.value
        set(value) {
            windowOffsetState.value = value
        }

    private var isImageRotated: Boolean
        get() = isImageRotatedState.value
        set(value) {
            isImageRotatedState.value = value
        }

    private val isImageOffsetNotZero get() = imageOffset.isNotZeroOffset()

    val imageSize get() = IntSize(bitmap.width, bitmap.height)

    val imageRatio get() = imageOffset.getRatio(imageSize)

    /**
     * The rotation flag is only ever set in this class, never cleared, so once any rotation has
     * happened this stays true even if later rotations bring the image back.
     */
    fun hasImageAdjustment() = isImageOffsetNotZero || isImageRotated

    fun windowRect(windowSize: IntSize) = windowOffset.getRect(windowSize)

    /**
     * The clamp is evaluated before the window is reset, because it reads the pending window that
     * the reset discards; swapping the two lines would commit an empty window.
     */
    fun applyWindowOffset(paintingArea: IntSize) {
        imageOffset = clampWindowOffset(paintingArea, windowOffset)
        windowOffset = OffsetDescription()
    }

    fun resetWindowOffset() {
        windowOffset = OffsetDescription()
    }

    fun moveWindow(windowMovingInfo: WindowMovingInfo) {
        // The check below tests the clamped combination with imageOffset, but the unclamped
        // candidate is what gets stored when it passes.
        val newWindowOffset = windowOffset.move(windowMovingInfo.movingVector, windowMovingInfo.dragAmount)
        // only accept the move while the resulting window stays inside the image
        if (clampWindowOffset(windowMovingInfo.windowSize, newWindowOffset).isValid(imageSize)) {
            windowOffset = newWindowOffset
        }
    }

    fun moveImage(percentageVector: Vector2D<Float>) {
        // The bitmap size is scaled by the fraction vector to get a pixel delta; the shifted
        // offset is coerced into the image and kept only if valid, otherwise the call does
        // nothing.
        val deltaInPixel = imageSize.packedValue.unpackTruncated() * percentageVector
        val newImageOffset = imageOffset
            .offsetBy(deltaInPixel.toIntPair())
            .coerceInAndAdjust(imageSize)
        if (newImageOffset.isValid(imageSize)) {
            imageOffset = newImageOffset
        }
    }

    fun zoneAt(
        paintArea: IntSize,
        clickingPoint: Offset
    ): Vector2D<Int> {
        // The image is fitted into the paint area at its current ratio. For example, a 1000x800
        // area with a fitted 800x600 image has centre (500, 400), so realStart is (100, 100) and a
        // click at (150, 130) becomes (50, 30) relative to the image.
        val newImageSize = paintArea.fitWithRatio(imageRatio)
        // top left corner of the fitted image when centred in the paint area
        val realStart = paintArea.center.packedValue.unpackSize() - (newImageSize.packedValue.unpackTruncated() / 2F)
        return zoneIndexFor(
            windowSize = newImageSize.packedValue,
            clickingPoint = clickingPoint.packedValue.unpackFloats() - realStart
        )
    }

    /**
     * Returns a candidate image offset, not a window offset. The window size is the painting area
     * fitted to the image ratio, and the visible part is taken from the current imageOffset. The
     * adjusted window is then combined onto imageOffset.
     */
    private fun clampWindowOffset(
        paintingArea: IntSize,
        windowOffset: OffsetDescription
    ): OffsetDescription {
        val actualWindowSize = paintingArea.fitWithRatio(imageRatio)
        val visibleRatio = imageOffset.getVisibleSize(imageSize)
        val newWindowOffset = windowOffset.adjustRatio(
            actualWindowSize,
            visibleRatio
        )
        return imageOffset.combine(newWindowOffset)
    }

    fun imageBitmap() = bitmap.asImageBitmap()

    /**
     * Rotate the image bitmap with specified rotation
     *
     * @param rotate degree that rotating the image need
     */
    fun rotateImage(rotate: Rotate) {
        // The new offset and angle are both derived from the offset before rotation; the bitmap is
        // then replaced by a rotated copy and the flag set.
        val data = toRotateData(rotate, imageOffset)
        imageOffset = data.imageOffset
        bitmap = bitmap.rotateBitmap(data.angle)
        isImageRotated = true

        // analytics
        syiAnalyticsHelper.trackEditPhotoRotate()
    }

    /**
     * Only reports to analytics; no editing state changes.
     */
    fun trackCropEdit() {
        syiAnalyticsHelper.trackEditPhotoCrop()
    }

    fun trackMoveEdit() {
        syiAnalyticsHelper.trackEditPhotoMove()
    }
}
