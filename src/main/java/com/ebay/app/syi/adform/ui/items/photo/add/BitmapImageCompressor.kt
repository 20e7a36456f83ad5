/*
 * Shrinks photos, turns them upright and re-encodes them so that neither side is larger than 1600
 * pixels. There are three entry points: resolve works on a file path and writes a JPEG into a
 * cache directory, compressStream turns a stream into JPEG bytes, and saveAsTempPng reads a
 * content URI into a temporary PNG. Each one reads the EXIF orientation tag and applies it as a
 * rotation, and compressStream also applies flips. For a URI, readImageBounds runs first because
 * it supplies the sample size that keeps the full decode small. The rotate, flip, write and
 * temp-file helpers come from BitmapUtils.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import logging.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.max

object BitmapImageCompressor: PathResolver {
    // Maps an EXIF orientation value to the matching rotation or flip.
    private fun applyOrientation(bitmap: Bitmap, orientation: Int): Bitmap = when (orientation) {
        // For any other orientation, such as NORMAL, UNDEFINED, TRANSPOSE or TRANSVERSE, the input
        // bitmap itself is returned, and callers check for this by identity before recycling.
        ExifInterface.ORIENTATION_ROTATE_90 -> bitmap.rotateBitmap(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> bitmap.rotateBitmap(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> bitmap.rotateBitmap(270f)
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> bitmap.flipBitmap(horizontal = true, vertical = false)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> bitmap.flipBitmap(horizontal = false, vertical = true)
        else -> bitmap
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        val (imageHeight: Int, imageWidth: Int) = options.outHeight to options.outWidth
        // Uses integer division on each side, so 4000x3000 gives max(1, 2) = 2, and anything with
        // both sides under 1600 gives 0, which the next line raises to 1.
        val inSampleSize = max(imageHeight / 1600, imageWidth / 1600)
        return max(1, inSampleSize)
    }

    /**
     * Returns 90, 180 or 270 only for the matching EXIF rotation tags, and 0 for flips, for a
     * missing tag, or when the file cannot be opened as EXIF.
     */
    fun getPathRotation(imagePath: String): Int {
        val exifInterface = try {
            ExifInterface(imagePath)
        } catch (e: IOException) {
            // Returns from the whole function out of the try expression, so an unreadable file
            // counts as no rotation.
            return 0
        }
        val orientation =
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        return orientationToDegrees(orientation)
    }

    /**
     * Returns a new JPEG path in cacheDirPath when the photo was scaled, the original path when it
     * was already small enough, and null when decoding or writing fails.
     */
    override fun resolve(path: String, cacheDirPath: String): String? {
        Logger.debug("compressImage CurrentThread: ${Thread.currentThread().name}")
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }

        var image = BitmapFactory.decodeFile(path) ?: return null
        // Rotating before the size check means the 1600 limit is tested against the upright width
        // and height.
        image = TransformationUtils.rotateImage(image, getPathRotation(path))
        if (image.width > 1600 || image.height > 1600) {
            // The longer side sets the ratio: 4000x3000 gives 2.5, which scales to 1600x1200.
            val ratio = max(image.width, image.height) / 1600.0
            Logger.debug("init size ${image.width}, ${image.height}")
            val transformedWidth = image.width.calculateScaledDimension(ratio)
            val transformedHeight = image.height.calculateScaledDimension(ratio)
            Logger.debug("transformed size $transformedWidth, $transformedHeight")

            image = Bitmap.createScaledBitmap(image, transformedWidth, transformedHeight, true)

            // When the path has no slash, lastIndexOf gives -1, so the whole path is used as the
            // name.
            val fileName = path.substring(path.lastIndexOf("/") + 1)
            // The nanoTime prefix keeps repeated conversions of the same file name from
            // overwriting each other. The output is always JPEG, whatever the original extension.
            val convertedFilePath = "$cacheDirPath/${System.nanoTime()}$fileName"
            Logger.debug("converted size ${image.width}, ${image.height}")
            return try {
                image.writeJpeg(convertedFilePath)
                image.recycle()
                convertedFilePath
            } catch (e: Exception) {
                Logger.error(null, e.message, e)
                null
            }
        } else {
            return path
        }
    }

    /**
     * Reads the whole stream into memory because the same bytes are decoded twice, once for the
     * pixels and once for EXIF. Returns an empty array when the bytes are not a decodable image.
     */
    fun compressStream(inputStream: InputStream): ByteArray {
        val imageBytes = inputStream.readBytes()
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }
        var processedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size) ?: return byteArrayOf()

        val orientation = ExifInterface(imageBytes.inputStream())
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        if (processedBitmap.width > 1600 || processedBitmap.height > 1600) {
            val ratio = max(processedBitmap.width, processedBitmap.height) / 1600.0
            val scaled = Bitmap.createScaledBitmap(
                processedBitmap,
                (processedBitmap.width / ratio).toInt(),
                (processedBitmap.height / ratio).toInt(),
                true
            )
            // Here the orientation is applied after scaling, so the rotation works on the smaller
            // bitmap.
            val rotated = applyOrientation(scaled, orientation)
            val result = rotated.toJpegBytes()
            // The rotated bitmap is recycled only when it is a new object, so the scaled bitmap is
            // never recycled twice.
            if (rotated != scaled) rotated.recycle()
            scaled.recycle()
            return result
        }

        val rotated = applyOrientation(processedBitmap, orientation)
        val result = rotated.toJpegBytes()
        if (rotated != processedBitmap) rotated.recycle()
        return result
    }

    /**
     * Returns options with the sample size set, or null when there is no resolver, the stream
     * cannot be opened, or decoding throws. The stream is closed in finally on every path,
     * including the early return.
     */
    fun readImageBounds(uri: Uri, context: Context): BitmapFactory.Options? {
        val contentResolver = context.contentResolver ?: return null
        var inputStream: InputStream? = null
        return try {
            inputStream = contentResolver.openInputStream(uri)
            if (inputStream == null) {
                Logger.warn(null, "Failed to open InputStream for URI: $uri")
                return null
            }

            BitmapFactory.Options().apply {
                // In bounds-only mode the decode fills in outWidth and outHeight without
                // allocating pixels. The flag is cleared afterwards so the same options can drive
                // the real decode.
                inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, this)
                inJustDecodeBounds = false
                // Rounds down to a power of two, so a ratio of 3 becomes a sample size of 2.
                inSampleSize = calculateInSampleSize(this).highestOneBit()
            }
        } catch (e: Exception) {
            Logger.error(null, "Error getting image info for URI: $uri", e)
            null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                Logger.error(null, "Error closing InputStream for URI: $uri", e)
            }
        }
    }

    fun saveAsTempPng(uri: Uri, context: Context): String? {
        val options = readImageBounds(uri, context) ?: return null

        val resolver = context.contentResolver ?: return null
        // Opens a second stream because readImageBounds has already consumed and closed the first
        // one.
        val input = resolver.openInputStream(uri) ?: return null
        val src = input.use { BitmapFactory.decodeStream(it, null, options) } ?: return null

        val rotated = rotateByExif(context, src, uri)
        // The sample size only brings the image near 1600, so the exact fit is done here after
        // rotating.
        val scaled = scaleBitmap(rotated, 1600, 1600)

        val file: File = createTempFile(context) ?: return null
        try {
            FileOutputStream(file).use { out ->
                scaled.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return file.absolutePath
    }

    private fun readExifOrientation(context: Context, uri: Uri): Int {
        // A stream that cannot be opened gives 0, which orientationToDegrees treats the same as no
        // rotation.
        val input = context.contentResolver.openInputStream(uri) ?: return 0
        input.use {
            val exif = ExifInterface(it)
            return exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED,
            )
        }
    }

    private fun orientationToDegrees(orientation: Int): Int = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

    // Scales down to fit within the given bounds, never up.
    private fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val wF = w.toFloat()
        val hF = h.toFloat()
        val widthScale = maxWidth / wF
        val heightScale = maxHeight / hF
        // Including 1f in minOf stops images from being enlarged. For example, 3200x2000 gives
        // scales of 0.5 and 0.8, so the result is 1600x1000.
        val scale = minOf(widthScale, heightScale, 1f)

        return Bitmap.createScaledBitmap(
            bitmap,
            (wF * scale).toInt(),
            (hF * scale).toInt(),
            true
        )
    }

    private fun rotateByExif(context: Context, img: Bitmap, uri: Uri): Bitmap {
        val degrees = orientationToDegrees(readExifOrientation(context, uri))
        return TransformationUtils.rotateImage(img, degrees)
    }

    private fun Int.highestOneBit(): Int = Integer.highestOneBit(this)

    /**
     * Compresses in memory at a default quality of 80, which is lower than the 90 that writeJpeg
     * uses for files.
     */
    private fun Bitmap.toJpegBytes(quality: Int = 80): ByteArray {
        val out = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }
}
