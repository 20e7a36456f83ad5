/*
 * Compresses an image given by a Uri. It decodes the image as RGB_565, shrinks it so its longer
 * side fits maxImageSize, and rotates it by the EXIF orientation read from the same Uri. It then
 * writes the result as a JPEG, at the configured quality, into a file from
 * ImageHelper.createJpegFile. If decoding gives no bitmap, the input Uri is returned unchanged.
 * The companion holds one shared instance, created lazily.
 */
package com.belrevex.messageBox.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.belrevex.messageBox.ImageCompressionConfig
import com.belrevex.messageBox.MessageBox
import java.io.File
import java.io.FileOutputStream

/**
 * MessageBox service to compress image.
 */
public class ImageCompressor
internal constructor(
  private val context: Context = MessageBox.instance.provider.context,
  private val imageCompressionConfig: ImageCompressionConfig =
    MessageBox.instance.provider.config.imageCompressionConfig,
  private val imageHelper: ImageHelper = ImageHelper.instance
) {

  public companion object {
    /**
     * Gives access to the shared instance of [ImageCompressor].
     */
    public val instance: ImageCompressor
      get() = lazyInstance.value

    /**
     * Built on first access to instance, so its defaults come from MessageBox.instance.provider as
     * it is at that moment.
     */
    private val lazyInstance = lazy { ImageCompressor() }
  }

  private fun scaledSize(bitmap: Bitmap): Pair<Int, Int> {
    val maxSize = imageCompressionConfig.maxImageSize
    // && binds tighter than ||, so the size is kept when both sides are within the limit or when
    // maxSize is 0.0, which turns scaling off.
    return if (bitmap.width <= maxSize && bitmap.height <= maxSize || maxSize == 0.0) {
      Pair(bitmap.width, bitmap.height)
    } else {
      // Dividing both sides by the longer side's ratio keeps the aspect, e.g. 4000x3000 with
      // maxSize 1000.0 gives ratio 4.0 and 1000x750, with fractions truncated by toInt.
      val ratio = maxOf(bitmap.width, bitmap.height).toDouble() / maxSize
      if (ratio == 0.0) Pair(bitmap.width, bitmap.height) else
        Pair((bitmap.width / ratio).toInt(), (bitmap.height / ratio).toInt())
    }
  }

  private fun saveJpeg(bitmap: Bitmap, file: File) {
    FileOutputStream(file).use { outputStream ->
      bitmap.compress(
        Bitmap.CompressFormat.JPEG,
        imageCompressionConfig.quality,
        outputStream
      )
    }
  }

  private fun decodeBitmap(uri: Uri): Bitmap? {
    val options =
      BitmapFactory.Options().apply {
        // RGB_565 stores two bytes per pixel and drops alpha, which JPEG output cannot keep
        // anyway.
        inPreferredConfig = Bitmap.Config.RGB_565
      }
    // The stream is closed after decoding, and a null result makes compress return the original
    // Uri.
    return context.contentResolver.openInputStream(uri).use { stream ->
      BitmapFactory.decodeStream(stream, null, options)
    }
  }

  private fun rotateByExif(uri: Uri, bitmap: Bitmap): Bitmap {
    // A fresh stream is opened because decoding used up the first one. If it cannot be opened, the
    // bitmap is returned unrotated.
    val inputStream = context.contentResolver.openInputStream(uri) ?: return bitmap
    val exif = inputStream.use { ExifInterface(it) }
    val orientationDegrees =
      when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> return bitmap
      }

    val matrix = Matrix()
    matrix.postRotate(orientationDegrees.toFloat())
    return try {
      val rotatedBitmap =
        Bitmap.createBitmap(
          bitmap,
          0,
          0,
          bitmap.width,
          bitmap.height,
          matrix,
          true,
        )
      // The input is recycled once its rotated copy exists, freeing the scaled bitmap's memory.
      if (!bitmap.isRecycled) {
        bitmap.recycle()
      }
      rotatedBitmap
    } catch (e: Exception) {
      bitmap
    }
  }

  private fun scaleBitmap(bitmap: Bitmap, pair: Pair<Int, Int>): Bitmap =
    Bitmap.createScaledBitmap(
      bitmap,
      pair.first,
      pair.second,
      true,
    )

  /**
   * Compress the image and save it to a file created by [imageHelper].
   * @param imageUri one of the image file uri.
   * @return file uri of the compressed image.
   */
  public fun compress(imageUri: Uri): Uri {
    val bitmap = decodeBitmap(imageUri) ?: return imageUri
    val scaledBitmap = scaleBitmap(bitmap, scaledSize(bitmap))
    // Rotating after scaling works on the smaller bitmap, and since 90, 180 or 270 degrees only
    // swap width and height, the size limit still holds.
    val rotatedBitmap = rotateByExif(imageUri, scaledBitmap)

    val resultImageFile = imageHelper.createJpegFile()
    saveJpeg(rotatedBitmap, resultImageFile)
    return Uri.fromFile(resultImageFile)
  }
}
