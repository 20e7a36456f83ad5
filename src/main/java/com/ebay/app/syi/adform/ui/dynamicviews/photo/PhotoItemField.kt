/*
 * Draws one photo tile in a fixed-size, rounded box and loads the image through GlideImage,
 * reporting success or failure through the two callbacks. For URI sources, it first reads only the
 * image bounds into produced state and composes nothing until they arrive. It then asks Glide for
 * a size scaled down by an integer factor. Other sources load straight away with no size override.
 * When the photo is the main one, a semi-opaque labelled strip is laid over the bottom edge.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.items.photo.GlideImage
import com.ebay.app.syi.adform.ui.items.photo.add.BitmapImageCompressor
import com.ebay.app.syi.adform.viewmodel.PhotoLocation
import com.ebay.app.syi.adform.viewmodel.UriPhotoSource
import com.velderex.uicomponents.R
import adform.ui.common.BorderDimens
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.TextFonts
import kotlin.math.max

@Composable
fun PhotoItemField(
    photoSource: PhotoLocation,
    isMain: Boolean,
    onImageReady: (Bitmap) -> Unit,
    onImageFailed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Order matters here: the size sets the outer box, padding then insets the content by the
    // focus border width, and clipping after the padding rounds only the inner area with 4dp
    // corners.
    Box(
        modifier = modifier
            .size(PhotoSizes.photoSize)
            .padding(BorderDimens.focusBorderWidth)
            .clip(RoundedCornerShape(4.dp))
            .testTag("PhotoItemField"),
    ) {
        if (photoSource is UriPhotoSource) {
            // We need to read the image metadata before showing the image, so we can resize it accordingly.
            val context = LocalContext.current
            // Keyed on photoSource and context, so the bounds are read again when either changes.
            // The value stays null until the read completes.
            val imageInfo by produceState<BitmapFactory.Options?>(initialValue = null, photoSource, context) {
                value = BitmapImageCompressor.readImageBounds(photoSource.uri, context)
            }

            // While the bounds are null, the lambda returns out of the Box. That means neither the
            // image nor the main-photo strip is composed for this tile.
            val (width, height) = imageInfo?.let { it.outWidth to it.outHeight } ?: return@Box

            // Integer downscale factor derived from a 1600px bound
            val sample = max(width / 1600, max(height / 1600, 1))

            // With a sample of 2, the 4000x3000 example is requested at 2000x1500. Dividing both
            // sides by the same factor keeps the aspect ratio close to the original.
            GlideImage(
                modifier = Modifier.fillMaxSize(),
                source = photoSource,
                contentScale = ContentScale.Crop,
                onImageReady = onImageReady,
                onImageFailed = onImageFailed,
                customize = { override(width / sample, height / sample) },
            )
        } else {
            // Non-URI sources skip the bounds step and load at Glide's own size.
            GlideImage(
                modifier = Modifier.fillMaxSize(),
                source = photoSource,
                contentScale = ContentScale.Crop,
                onImageReady = onImageReady,
                onImageFailed = onImageFailed,
            )
        }

        // Declared after the image, so the strip is drawn on top of it inside the Box.
        if (isMain) {
            // Label strip along the bottom of the main photo
            Box(
                modifier = Modifier
                    .background(colorResource(R.color.global_element_background_xxdark))
                    .height(20.dp)
                    .alpha(0.9f)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
            ) {
                Text(
                    text = "Main photo",
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.global_type_xxxlight),
                    fontSize = TextFonts.infoFontSize(),
                    fontFamily = TextFonts.fontFamily(),
                )
            }
        }
    }
}
