/*
 * Shows a photo from a PhotoLocation in Compose by loading it as a bitmap through Glide, starting
 * from a bundled loading tile. GlideImage keeps the current bitmap and drawable in remembered
 * state. Whenever the source changes, it runs loadImageEffect, which starts GlideImageJob on an IO
 * coroutine and gives it setters for that state. The Glide target is shared through an object
 * reference so the dispose step can clear it, cancel the job and empty both states.
 */
package com.ebay.app.syi.adform.ui.items.photo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.ebay.app.syi.adform.viewmodel.PhotoLocation
import com.velderex.uicomponents.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

@Composable
private fun ActiveImage(
    imageBitmap: ImageBitmap?,
    drawable: Drawable?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    // The bitmap takes precedence. A drawable is drawn only while the bitmap state is null, as
    // after Glide clears its target, and nothing is drawn when both are null.
    if (imageBitmap != null) {
        Image(
            imageBitmap,
            contentDescription = null,
            modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter
        )
    } else if (drawable != null) {
        // The canvas fills the available space before the caller's modifier is applied.
        Canvas(
            modifier = Modifier.fillMaxSize().then(modifier)
        ) {
            drawOnCanvas(drawable)
        }
    }
}

private fun DrawScope.drawOnCanvas(drawable: Drawable) {
    // The drawable paints at its own bounds, so contentScale, alignment, alpha and colorFilter do
    // not affect it.
    drawable.draw(drawContext.canvas.nativeCanvas)
}

@SuppressLint("CheckResult")
@Composable
fun GlideImage(
    source: PhotoLocation,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Inside,
    alignment: Alignment = Alignment.Center,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    onImageReady: ((Bitmap) -> Unit)? = null,
    onImageFailed: (() -> Unit)? = null,
    customize: RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap> = { this },
    skipCache: Boolean = false,
) {
    // The loading tile is decoded from resources on every recomposition. It is the initial image
    // and the image restored after a failed load.
    val bitmap = BitmapFactory.decodeResource(
        LocalContext.current.resources,
        R.drawable.loading_tile_android
    )
    val defaultImage = bitmap.asImageBitmap()

    BoxWithConstraints {
        val boxWithConstraintsScope = this
        // The initial value counts only on first composition; later values come from the Glide
        // target callbacks through the setters passed below.
        var image: ImageBitmap? by remember { mutableStateOf<ImageBitmap?>(defaultImage) }
        var drawable: Drawable? by remember { mutableStateOf<Drawable?>(null) }
        val context = LocalContext.current
        // Keyed on source alone, so a new source disposes the previous load and starts another,
        // while changes to constraints, skipCache or customize do not restart it.
        DisposableEffect(source) {
            loadImageEffect(
                context,
                boxWithConstraintsScope,
                skipCache,
                customize,
                defaultImage,
                { image = it },
                { drawable = it },
                onImageReady,
                onImageFailed,
                source,
            )
        }
        image?.let { Logger.d("image size ${it.width} ${it.height}") }
        ActiveImage(
            imageBitmap = image,
            drawable = drawable,
            modifier = modifier,
            contentScale = contentScale,
            alignment = alignment,
            alpha = alpha,
            colorFilter = colorFilter
        )
    }
}

private fun DisposableEffectScope.loadImageEffect(
    context: Context,
    boxScope: BoxWithConstraintsScope,
    skipCache: Boolean,
    customize: RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap>,
    defaultImage: ImageBitmap,
    setImage: (ImageBitmap?) -> Unit,
    setDrawable: (Drawable?) -> Unit,
    onImageReady: ((Bitmap) -> Unit)?,
    onImageFailed: (() -> Unit)?,
    source: PhotoLocation,
): DisposableEffectResult {
    val glide = Glide.with(context)
    // The target is assigned inside the coroutine, so it may still be null if the effect is
    // disposed before the job runs.
    val target = Ref.ObjectRef<CustomTarget<Bitmap>>()
    val job = CoroutineScope(Dispatchers.IO).launch {
        GlideImageJob(
            target,
            boxScope,
            glide,
            skipCache,
            customize,
            defaultImage,
            setImage,
            setDrawable,
            onImageReady,
            onImageFailed,
            source
        )
    }
    return onDispose {
        // Clearing the target fires onLoadCleared, which can set a placeholder drawable. The
        // setters below run after it, so both states end up null.
        target.element?.let { glide.clear(it) }
        job.cancel()
        setImage(null)
        setDrawable(null)
    }
}
