/*
 * Provides bitmap helpers for the photo flow: matrix-based rotate and flip, writing a JPEG to a
 * path, cropping by an edit offset, creating a temporary PNG file, and computing a scaled
 * dimension. Each transform returns a new bitmap built with Bitmap.createBitmap.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.OffsetDescription
import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.getHorizontalOffset
import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.getVerticalOffset
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun Bitmap.rotateBitmap(degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    // Filtering is on so that rotations which are not multiples of 90 stay smooth.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Exceptions from opening or writing the file reach the caller. saveJpeg turns them into false.
 */
internal fun Bitmap.writeJpeg(imagePath: String) {
    FileOutputStream(imagePath).use { stream -> compress(Bitmap.CompressFormat.JPEG, 90, stream) }
}

fun Bitmap.saveJpeg(path: String): Boolean {
    return try {
        writeJpeg(path)
        true
    } catch (e: Exception) {
        Logger.error(null, e.message, e)
        false
    }
}

/**
 * The start point is truncated to whole pixels, and the width and height shrink by whatever the
 * offset helpers return. Together these must stay inside the bitmap, or createBitmap throws.
 */
fun Bitmap.cropToOffset(offset: OffsetDescription): Bitmap {
    return Bitmap.createBitmap(
        this,
        offset.startOffset.x.toInt(),
        offset.startOffset.y.toInt(),
        width - offset.getHorizontalOffset(),
        height - offset.getVerticalOffset()
    )
}

internal fun Bitmap.flipBitmap(horizontal: Boolean, vertical: Boolean): Bitmap {
    val matrix = Matrix().apply {
        // A scale of -1 on an axis mirrors the image along that axis.
        preScale(if (horizontal) -1f else 1f, if (vertical) -1f else 1f)
    }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

internal fun createTempFile(context: Context): File? {
    try {
        return File.createTempFile(
            "image_",
            ".png",
            context.cacheDir,
        ).apply {
            // The file is created under cacheDir and registered for deletion when the process
            // exits. On IOException the function returns null.
            deleteOnExit()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}

/**
 * Rounds down but never goes below 1. For example, 1 / 2.5 gives 0, which becomes 1, so
 * createScaledBitmap never gets a zero size.
 */
internal fun Int.calculateScaledDimension(ratio: Double): Int = (this / ratio).toInt().coerceAtLeast(1)
