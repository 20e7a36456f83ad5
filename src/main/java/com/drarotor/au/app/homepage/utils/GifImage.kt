/*
 * Shows an image from a URL through Coil, using a loader that can decode animated images and shows
 * a loading tile until the image arrives. The image is scaled to fill the height given by the
 * caller's modifier.
 */
package com.drarotor.au.app.homepage.utils

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.ImageDecoderDecoder
import com.velderex.uicomponents.R

/**
 *
 * Parameter contentDescription -  used for accessibility
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun GifImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // A new loader is built each time this composable runs, and the painter is tied to whichever
    // loader it gets.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // ImageDecoderDecoder uses the platform ImageDecoder, which needs Android 9 (API 28)
            // or later.
            add(ImageDecoderDecoder.Factory())
        }
        .placeholder(R.drawable.loading_tile_android)
        .build()


    // FillHeight keeps the aspect ratio, so the width follows from the height and may spill past
    // or fall short of the bounds.
    Image(
        painter = rememberAsyncImagePainter(url, imageLoader),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.FillHeight
    )
}
