/*
 * Displays an image fetched asynchronously from a URL with Coil, scaled with ContentScale.Fit,
 * through a loader that can decode animated formats and shows a loading tile until the image
 * arrives.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.ImageDecoderDecoder
import com.velderex.uicomponents.R

@Composable
fun GifImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // Coil's ImageDecoder-based decoder, which plays animated images such as GIFs where
            // the platform provides ImageDecoder.
            add(ImageDecoderDecoder.Factory())
        }
        .placeholder(R.drawable.loading_tile_android)
        .build()

    val painter = rememberAsyncImagePainter(url, imageLoader)

    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}
