/*
 * Holds a shared Coil error slot that draws a local no-image vector where an ad picture failed to
 * load.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.ebay.app.homepage.R

object AdCardSingletons {

    /**
     * The type matches the error content of Coil's SubcomposeAsyncImage. It ignores the Error
     * state it receives and always shows the same full-width, 130dp-high fitted drawable, tagged
     * "image" so UI tests can find it.
     */
    val noImageContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_no_image),
                contentDescription = "no image",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(130.dp)
                    .testTag("image")
            )
        }
}
