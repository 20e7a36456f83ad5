/*
 * Supplies shared slot lambdas for Coil's SubcomposeAsyncImage: the error slot draws
 * PlaceholderImage, and both loading slots draw a 50 dp spinner centred in a fixed 128 dp box. As
 * object vals, each lambda is built once and reused by every caller.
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
import com.velderex.meteor.organisms.listing_cards.PlaceholderImage

object GeneralCardLambdas {

    /**
     * The Error state argument is never read, so every failure shows the same placeholder.
     */
    val stateContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        PlaceholderImage()
    }

    val loadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(Modifier.size(128.dp)) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
                    .size(50.dp)
            )
        }
    }

    val largePlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(Modifier.size(128.dp)) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
                    .size(50.dp)
            )
        }
    }
}
