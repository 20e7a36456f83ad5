package com.ebay.app.domain.homepagefeed.utils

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
 * A [GifImage] is a Composable which can be used to load and show a GIF in jetpack compose
 *
 * @param url The url of the GIF image
 * @param contentDescription An optional description of the gif
 * @param modifier A [Modifier] to adjust the layout of the image
 */
@Composable
fun GifImage(
        url: String,
        contentDescription: String?,
        modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The placeholder tile is drawn until the GIF has loaded.
    val imageLoader = ImageLoader.Builder(context)
            .components {
                // Without this decoder, an animated GIF is shown only as its first frame. It
                // relies on Android's ImageDecoder.
                add(ImageDecoderDecoder.Factory())
            }.placeholder(R.drawable.loading_tile_android).build()

    val painter = rememberAsyncImagePainter(model = url, imageLoader = imageLoader)
    // Fit keeps the whole GIF visible and keeps its aspect ratio inside the modifier's bounds.
    Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = ContentScale.Fit,
    )
}
