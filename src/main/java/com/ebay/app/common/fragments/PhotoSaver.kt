/*
 * Downloads images by URL with Glide as bitmaps and writes each one as a JPEG into the
 * Pictures/Gumtree MediaStore location. savePhoto saves one URL and carries a fixed success
 * message. savePhotos starts one load per URL and attaches the "all saved" message only to the
 * last index, so only that load shows a toast. Each load finishes asynchronously through
 * SavePhotoTarget, and because completion order is not fixed, the final toast can appear before
 * the earlier images are written.
 */
package com.ebay.app.common.fragments

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ebay.app.R
import com.ebay.app.common.utils.ToastHelper
import java.util.Date

object PhotoSaver {
    @JvmStatic
    fun savePhoto(photoUrl: String?, context: Context?, index: Int?) {
        if (context == null || photoUrl == null || photoUrl.isBlank())
            return
        saveImage(photoUrl, context, index, context.getString(R.string.PhotoSaved))
    }

    private fun saveImage(
        photoUrl: String,
        context: Context,
        index: Int?,
        message: String?
    ) {
        // savePhoto already rejects blank URLs, but savePhotos does not, so this check is what
        // skips blank entries in a list.
        if (photoUrl.isBlank()) {
            return
        }
        // For index 2 the name becomes "ad_2" followed directly by the current epoch milliseconds,
        // then ".jpg". A null index gives "ad_" followed by the timestamp.
        val suffix = "ad_${if (index != null) index.toString() else ""}"
        val filename = "$suffix${Date().time}.jpg"
        Glide.with(context).asBitmap()
            .load(photoUrl)
            .into(SavePhotoTarget(context, filename, message))
    }

    @JvmStatic
    fun savePhotos(photoUrls: List<String>, context: Context?) {
        if (context != null) {
            for ((index, url) in photoUrls.withIndex()) {
                // With three URLs only index 2 gets a message. An empty list never enters the
                // loop, so nothing is loaded or shown.
                val message =
                    if (index.equals(photoUrls.lastIndex))
                        context.getString(R.string.AllPhotosSaved)
                    else null
                saveImage(
                    photoUrl = url,
                    context = context,
                    index = index,
                    message = message
                )
            }
        }
    }

    /**
     * Holds the context, the target file name and an optional toast message until Glide delivers
     * the bitmap or reports a failure.
     */
    private class SavePhotoTarget(
        private val context: Context,
        private val fileName: String,
        private val message: String?
    ) : CustomTarget<Bitmap>() {

        // Called when the load is cleared
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        // Called with the loaded bitmap; writes it to the pictures folder
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val resolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/Gumtree")
            }

            // If either the MediaStore insert or the stream open returns null, nothing is written
            // and no toast is shown.
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.let { uri ->
                resolver.openOutputStream(uri)?.let { outputStream ->
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.close()
                    message?.let { ToastHelper.showToast(it, Toast.LENGTH_LONG) }
                }
            }
        }

        // Called when the load fails
        override fun onLoadFailed(errorDrawable: Drawable?) {
            // The failure toast shows only for targets that carry a message, that is, a single
            // save or the last item of a batch.
            message?.let { ToastHelper.showToast("Fail to save photos", Toast.LENGTH_LONG) }
            super.onLoadFailed(errorDrawable)
        }
    }
}
