/*
 * Supplies two composable lambdas typed as Coil SubcomposeAsyncImage slot content, one receiving
 * the Loading state and one the Error state, so an image call can pass them straight in as its
 * loading and error content. Neither lambda reads its state argument, so what is drawn depends
 * only on which slot Coil invokes.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.colors.CopyColors
import app.ui.colors.ThemeHolder
import colors.getDefault
import app.icons.IconScope
import icons.getPicturePolaroidLandscape
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Image slot content for the expired ad: a spinner while loading, a placeholder icon on error.
object ExpiredAdBodyComposables {
    /**
     * Draws an indeterminate spinner with its default size and colour; the Loading state passed in
     * is ignored.
     */
    val loadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        CircularProgressIndicator()
    }

    val errorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Box(
            modifier =
                Modifier
                    .background(ThemeHolder.getDefault())
                    .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The icon's name is reused as the content description, so accessibility services
            // announce it in place of the missing image.
            val icon = IconScope.getPicturePolaroidLandscape()
            Icon(
                imageVector = icon.imageVector,
                contentDescription = icon.name,
                tint = CopyColors.DefaultCopySecondaryColor,
            )
        }
    }
}
