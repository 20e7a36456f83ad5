/*
 * Supplies one shared loading slot for Coil's SubcomposeAsyncImage that shows a 50 dp progress
 * spinner centred in a 128 dp square while the image request is in flight.
 */
package app.listing.icons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object ImageLoadingLambdas {

    /**
     * The Loading state is not read, so the spinner is always indeterminate.
     */
    val loadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(Modifier.size(128.dp)) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
                    .size(50.dp)
            )
        }
    }
}
