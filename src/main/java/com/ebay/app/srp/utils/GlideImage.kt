/*
 * Loads an image from a URL with Glide into a Compose layout and shows a bundled loading tile
 * until the result arrives. GlideImage measures the available space with BoxWithConstraints and
 * starts the Glide request from an IO coroutine inside a DisposableEffect. The request callbacks
 * write into two remembered states: a bitmap and an error drawable. ActiveImage reads those states
 * and draws the bitmap with Image, or else draws the drawable on a Canvas through drawOnCanvas.
 * Changing the url, or leaving composition, cancels the job and clears the Glide target.
 */
package com.ebay.app.srp.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.velderex.uicomponents.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

@SuppressLint("CheckResult")
@Composable
fun GlideImage(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Inside,
    alignment: Alignment = Alignment.Center,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    onImageReady: ((Bitmap) -> Unit)? = null,
    onImageFailed: (() -> Unit)? = null,
    customize: RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap> = { this },
    skipCache: Boolean = false
) {
    // The loading tile is decoded again on each recomposition. It is the starting image and the
    // image restored when a load is cleared.
    val loadingImagePicture = BitmapFactory.decodeResource(LocalContext.current.resources, R.drawable.loading_tile_android)
    val defaultImage = loadingImagePicture.asImageBitmap()

    BoxWithConstraints {
        // defImage starts as the loading tile and is replaced by the loaded or error bitmap.
        // defDrawable is set only by the failure callback.
        val defImage = remember { mutableStateOf(defaultImage) }
        val defDrawable = remember { mutableStateOf<Drawable?>(null) }
        val context = LocalContext.current

        // Keyed only on url, so a new url disposes the old request and starts a fresh one, while
        // changes to other parameters do not restart loading.
        DisposableEffect(url) {
            val glide = Glide.with(context)
            var target: CustomTarget<Bitmap>? = null

            val job = CoroutineScope(Dispatchers.IO).launch {
                target = object : CustomTarget<Bitmap>() {
                    // On success the raw Bitmap goes to onImageReady, is shown, and any earlier
                    // error drawable is dropped.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val imageBitmap = resource.asImageBitmap()
                        onImageReady?.invoke(resource)
                        imageBitmap.let {
                            defImage.value = it
                            defDrawable.value = null
                        }
                    }

                    // Glide calls this when it releases the bitmap, so the view falls back to the
                    // loading tile instead of keeping a released resource.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        defImage.value = defaultImage
                    }

                    // With an error drawable it is converted and shown. Without one the current
                    // image stays, and defDrawable becomes null.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        val imageBitmap = errorDrawable?.toBitmap()?.asImageBitmap()
                        onImageFailed?.invoke()
                        imageBitmap?.let {
                            defImage.value = it
                        }
                        defDrawable.value = errorDrawable
                    }
                }

                // Unbounded or empty constraints fall back to the original image size
                val intSize = IntSize(
                    if (constraints.maxWidth in 1 until Int.MAX_VALUE) constraints.maxWidth else Target.SIZE_ORIGINAL,
                    if (constraints.maxHeight in 1 until Int.MAX_VALUE) constraints.maxHeight else Target.SIZE_ORIGINAL
                )
                Logger.d("image size 1 $intSize")
                // Example: in a 1080 px wide slot with unbounded height, Glide is asked for 1080 x
                // SIZE_ORIGINAL. skipCache turns off both the disk cache and the memory cache.
                // customize runs last, so the caller's changes override these settings.
                glide.asBitmap().load(url).override(intSize.width, intSize.height).apply {
                    if (skipCache) {
                        diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    }
                }.customize().into(target!!)
            }

            onDispose {
                job.cancel()
                // target is assigned inside the coroutine, so clearing waits for the job to finish
                // and then clears whatever target was set.
                job.invokeOnCompletion { glide.clear(target) }
            }
        }
        defImage.value?.let { Logger.d("image size ${it.width} ${it.height}") }
        // No content description is passed, so the image is treated as decorative.
        ActiveImage(defImage.value, defDrawable.value, modifier, null, contentScale, alignment, alpha, colorFilter)
    }
}

@Composable
private fun ActiveImage(
    image: ImageBitmap?, drawable: Drawable?, modifier: Modifier = Modifier, contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit, alignment: Alignment = Alignment.Center,
    alpha: Float = DefaultAlpha, colorFilter: ColorFilter? = null
) {
    // The bitmap takes priority over the drawable. If both are null, nothing is drawn.
    if (image != null) {

        Image(
            bitmap = image,
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter
        )
    } else if (drawable != null) {
        // The Canvas fills the available space and carries the "imageSRP" test tag. The caller's
        // modifier is chained after these.
        Canvas(modifier = Modifier
            .fillMaxSize()
            .testTag("imageSRP")
            .then(modifier),
            onDraw = {
                drawOnCanvas(drawable, this)
            })
    }
}

private fun drawOnCanvas(drawable: Drawable, canvas: DrawScope) {
    // Draws onto the Android canvas behind the DrawScope. The drawable's own bounds decide where
    // it lands.
    drawable.draw(canvas.drawContext.canvas.nativeCanvas)
}
