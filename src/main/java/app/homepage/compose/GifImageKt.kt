/*
 * Shows an image loaded from a URL through Coil, using ImageDecoderDecoder so animated formats can
 * play. A placeholder drawable is shown while loading, and the result is scaled to fit the given
 * modifier's bounds.
 */
package app.homepage.compose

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
            add(ImageDecoderDecoder.Factory())
        }
        .placeholder(R.drawable.loading_tile_android)
        .build()

    Image(
        painter = rememberAsyncImagePainter(
            model = url,
            imageLoader = imageLoader,
        ),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}
