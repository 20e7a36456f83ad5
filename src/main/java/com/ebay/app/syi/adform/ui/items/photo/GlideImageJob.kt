/*
 * Builds the Glide bitmap request for a PhotoLocation and routes its results into the caller's
 * image and drawable setters through a CustomTarget, stored in the shared reference before the
 * load starts.
 */
package com.ebay.app.syi.adform.ui.items.photo

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ebay.app.syi.adform.viewmodel.FilePhotoPath
import com.ebay.app.syi.adform.viewmodel.PhotoLocation
import com.ebay.app.syi.adform.viewmodel.UriPhotoSource
import kotlin.jvm.internal.Ref
import logging.Logger

@SuppressLint("CheckResult")
internal suspend fun GlideImageJob(
    target: Ref.ObjectRef<CustomTarget<Bitmap>>,
    boxScope: BoxWithConstraintsScope,
    glide: RequestManager,
    skipCache: Boolean,
    customize: (RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap>),
    defaultImage: ImageBitmap,
    setImage: (ImageBitmap?) -> Unit,
    setDrawable: (Drawable?) -> Unit,
    onImageReady: ((Bitmap) -> Unit)?,
    onImageFailed: (() -> Unit)?,
    source: PhotoLocation
) {

    target.element = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Clearing the drawable leaves only the new bitmap in state.
            setDrawable(null)
            setImage(resource.asImageBitmap())
            onImageReady?.invoke(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // On failure the loading tile is restored, and the drawable state is left unchanged.
            setImage(defaultImage)
            onImageFailed?.invoke()
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // With the image null, ActiveImage draws the placeholder, or nothing if Glide passes
            // none.
            setImage(null)
            setDrawable(placeholder)
        }
    }

    // Zero or unbounded constraints fall back to Int.MIN_VALUE
    val width =
        boxScope.constraints.maxWidth.takeIf { it in 1 until Int.MAX_VALUE } ?: Int.MIN_VALUE
    val height =
        boxScope.constraints.maxHeight.takeIf { it in 1 until Int.MAX_VALUE } ?: Int.MIN_VALUE
    // For example, a maxWidth of 1080 is kept, while 0 or Constraints.Infinity gives
    // Int.MIN_VALUE. The size is only logged.
    val size = IntSize(width, height)
    Logger.d("image size 1 $size")


    val request = glide
        .asBitmap().run {
            // The when is used as a value, so it must cover every PhotoLocation subtype.
            when (source) {
                is UriPhotoSource -> {
                    load(source.uri)
                }

                is FilePhotoPath -> {
                    load(source.path)
                }
            }
        }

    // The request options are changed in place, so the returned builder is not needed
    if (skipCache) {
        request.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
    }

    // customize runs after the cache flags, so a caller can override them; into starts the load
    // against the target set above.
    request.customize().into(target.element!!)

}
