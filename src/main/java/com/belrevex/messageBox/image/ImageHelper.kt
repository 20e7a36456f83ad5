package com.belrevex.messageBox.image

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.belrevex.messageBox.ImageCompressionConfig
import com.belrevex.messageBox.MessageBox
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date

/**
 * MessageBox service to handle image stuff.
 */
public class ImageHelper
internal constructor(
  private val context: Context = MessageBox.instance.provider.context,
  private val imageCompressionConfig: ImageCompressionConfig =
    MessageBox.instance.provider.config.imageCompressionConfig
) {
  public companion object {
    /**
     * Gives access to the shared instance of [ImageHelper].
     */
    public val instance: ImageHelper
      get() = lazyInstance.value

    private val lazyInstance = lazy { ImageHelper() }
  }

  @Throws(IOException::class)
  private fun copyStream(inputStream: InputStream, output: OutputStream) {
    val buffer = ByteArray(4 * 1024)
    // The sequence ends when read returns -1. The buffer is reused, so each chunk is written
    // before the next read.
    generateSequence {
        val size = inputStream.read(buffer, 0, buffer.size)
        if (size != -1) Pair(buffer, size) else null
      }
      .forEach { output.write(it.first, 0, it.second) }
  }

  @Throws(IOException::class)
  private fun createImageFile(uri: Uri): File {
    // createTempFile adds a unique part after this prefix, so calls made in the same millisecond
    // do not collide.
    val imageFileName = "IMAGE_${Date().time}_"
    val extension =
      getExtension(uri).let { if (it?.contains(".") == false) ".$it" else it }
    // If the storage directory is unusable, the file goes to the internal cache instead.
    return try {
      File.createTempFile(imageFileName, extension, getStorageDir())
    } catch (e: Exception) {
      e.printStackTrace()
      File.createTempFile(imageFileName, extension, context.cacheDir)
    }
  }

  private fun getStorageDir(): File {
    return when {
      // A configured directory takes precedence. The external cache is used only when it exists.
      imageCompressionConfig.storageDirectory.isNotEmpty() ->
        File(imageCompressionConfig.storageDirectory)
      context.externalCacheDir?.exists() == true -> context.externalCacheDir!!
      else -> context.cacheDir
    }
  }

  private fun getExtension(uri: Uri): String? {
    val mime = context.contentResolver.getType(uri)
    return mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
  }

  /**
   * Copy image from a uri to a file in the storage directory.
   *
   * @param imageUri the image uri.
   * @return uri of the copied image, or null if the image could not be opened.
   */
  public fun copyToCache(imageUri: Uri): Uri? =
    context.contentResolver.openInputStream(imageUri)?.use { inputStream ->
      val file = createImageFile(imageUri)
      file.outputStream().use { outputStream -> copyStream(inputStream, outputStream) }
      Uri.fromFile(file)
    }

  /**
   * Create a temporary JPEG image in the storage directory.
   */
  public fun createJpegFile(): File {
    val imageFileName = "IMAGE_${Date().time}_"
    return try {
      File.createTempFile(imageFileName, ".jpg", getStorageDir())
    } catch (e: Exception) {
      File.createTempFile(imageFileName, ".jpg", context.cacheDir)
    }
  }

  /**
   * Convert a string to [Uri].
   * @param uri the string representing an image uri.
   */
  public fun parseUri(uri: String): Uri {
    return Uri.parse(uri)
  }

  /**
   * Is the image file in the cache directory?
   */
  public fun isImageInCacheDir(uri: Uri): Boolean {
    // This walks up from the file's parent. File equality compares paths as written, so an
    // equivalent but differently written path does not match.
    val cacheDir = getStorageDir()
    var tempFile: File? = File(uri.path).parentFile

    do {
      if (cacheDir == tempFile) {
        return true
      }
      tempFile = tempFile?.parentFile
    } while (tempFile != null)

    return false
  }
}
