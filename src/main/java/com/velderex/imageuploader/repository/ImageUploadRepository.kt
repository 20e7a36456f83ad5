/*
 * Uploads a local image or content URI and picks one URL from the response. A URI is first copied
 * to a temp file. uploadImage rotates the pixels upright from EXIF orientation, wraps the file as
 * a multipart part named file, and posts it through the service. Temp files are deleted after use,
 * and failures yield null.
 */
package com.velderex.imageuploader.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import com.velderex.imageuploader.api.ImageUploadService
import com.velderex.imageuploader.model.ImageSize
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.upload.ImageUploadResponse
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class ImageUploadRepository(
    private val context: Context,
    private val imageUploadService: ImageUploadService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private fun createTempImageFile(): File {
        // The timestamp prefix plus createTempFile's own unique suffix keeps names distinct across
        // calls.
        val name = "IMAGE_" + Date().time + "_"

        val temp = try {
            val dir = context.externalCacheDir

            // External cache is used only when it exists; a null or missing directory, or any
            // exception, falls back to internal cacheDir.
            if (dir?.exists() == true) {
                File.createTempFile(name, ".jpg", context.externalCacheDir)
            } else {
                File.createTempFile(name, ".jpg", context.cacheDir)
            }
        } catch (e: Exception) {
            File.createTempFile(name, ".jpg", context.cacheDir)
        }
        temp.deleteOnExit()
        return temp
    }

    private fun resolveMediaType(image: File): MediaType {
        val ext = image.extension

        // Unknown extensions fall back to image/jpg; for example a .png file maps to image/png.
        val mediaType = MimeTypeMap.getSingleton()
            ?.getMimeTypeFromExtension(ext) ?: "image/jpg"

        return mediaType.toMediaType()
    }

    /**
     * The part's body streams from the file when the request is written, so the file must exist
     * until the upload finishes.
     */
    private fun buildMultipartBody(image: File): MultipartBody =
        MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                name = "file",
                filename = image.name,
                body = image.asRequestBody(resolveMediaType(image))
            )
            .build()

    // Returns the original file when no rotation is needed or rotating fails.
    private fun correctImageOrientation(image: File): File = try {
        val orientation = ExifInterface(image)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Only pure rotations are handled; mirrored and other orientations return the original
        // file.
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90  -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> return image
        }
        val matrix  = Matrix().apply { postRotate(degrees.toFloat()) }
        val bitmap  = BitmapFactory.decodeFile(image.absolutePath)
        // For 90 or 270 degrees a 4000x3000 source becomes 3000x4000; true enables filtered
        // resampling.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (!bitmap.isRecycled) bitmap.recycle()

        val out = createTempImageFile()
        // Re-encodes as JPEG at quality 90 into a fresh temp file, leaving the caller's file
        // untouched.
        FileOutputStream(out).use { rotated.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        out
    } catch (e: Throwable) {
        image
    }

    /**
     * Rotation, body building and the suspend call all run on ioDispatcher; any Throwable,
     * including network or HTTP errors, becomes null.
     */
    suspend fun uploadImage(image: File): ImageUploadResponse? = withContext(ioDispatcher) {
        try {
            val corrected = correctImageOrientation(image)
            try {
                imageUploadService.uploadImage(buildMultipartBody(corrected))
            } finally {
                // Deletes only a rotated copy; the reference check keeps the caller's own file
                // from being removed.
                if (corrected != image) corrected.delete()
            }
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun uploadImageAndGetUrl(image: File, size: ImageSize): String? {
        val imageUploadResponse = uploadImage(image) ?: return null
        // Returns the first non-blank URL at or below the requested size, then smaller ones; FULL
        // with a blank fullUrl returns large, and all blank gives null.
        return when {
            size.isXXLOrAbove && imageUploadResponse.extraExtraLarge.isNotBlank() -> {
                imageUploadResponse.extraExtraLarge
            }

            size.isXLOrAbove && imageUploadResponse.extraLarge.isNotBlank() -> {
                imageUploadResponse.extraLarge
            }

            size.isFullOrAbove && imageUploadResponse.fullUrl.isNotBlank() -> {
                imageUploadResponse.fullUrl
            }

            size.isLargeOrAbove && imageUploadResponse.large.isNotBlank() -> {
                imageUploadResponse.large
            }

            size.isNormalOrAbove && imageUploadResponse.normal.isNotBlank() -> {
                imageUploadResponse.normal
            }

            size.isThumbnailOrAbove && imageUploadResponse.thumbnail.isNotBlank() -> {
                imageUploadResponse.thumbnail
            }

            else -> {
                null
            }
        }
    }

    /**
     * The URI is copied on ioDispatcher before uploading; the copy is deleted afterwards.
     */
    suspend fun getImageUrlFromUri(uri: Uri, size: ImageSize = ImageSize.XXL): String? {
        // Copy failures return null before any upload is attempted.
        val image = try {
            withContext(ioDispatcher) { copyUriToFile(uri) }
        } catch (e: Exception) {
            return null
        }
        return try {
            uploadImageAndGetUrl(
                image = image,
                size = size
            )
        } finally {
            // The copy is removed whether the upload succeeds, returns null or throws.
            image.delete()
        }
    }

    private fun copyUriToFile(uri: Uri): File {
        val resolver = context.contentResolver
        val out      = createTempImageFile()

        // If the resolver returns no stream, the empty temp file is still returned and then
        // uploaded.
        resolver.openInputStream(uri)?.use { input ->
            FileOutputStream(out).use { output -> input.copyTo(output) }
        }

        return out
    }
}
