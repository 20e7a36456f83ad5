/*
 * Loads a remote image with Coil into a full-width, clickable area that has the default surface
 * background. While the image loads, or if loading fails, it shows a placeholder box with a
 * centred picture icon. When an aspect ratio is given, the area keeps that shape and the image is
 * cropped to fill it. Without a ratio, the area sizes to the image, which is fitted whole.
 */
package com.ebay.app.velbemex.ui.adimage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import app.ui.colors.CopyColors
import app.ui.colors.SurfaceColors
import app.icons.IconScope
import app.icons.PicturePolaroidLandscape

@Composable
fun AdImage(imageUrl: String, aspectRatio: Float?, onClick: () -> Unit = {}) {
    var modifier: Modifier = Modifier
        .clickable(onClick = { onClick() })
        .fillMaxWidth()
        .background(SurfaceColors.default)
    // The ratio is width over height, so 1.5f at a full width of 300dp gives a 200dp tall area.
    if (aspectRatio != null) {
        modifier = modifier.aspectRatio(ratio = aspectRatio)
    }

    SubcomposeAsyncImage(
        model = imageUrl,
        contentDescription = "Ad Image",
        modifier = modifier,
        loading = { PlaceHolder() },
        error = { PlaceHolder() },
        contentScale = if (aspectRatio != null) {
            ContentScale.Crop
        } else {
            ContentScale.Fit
        }
    )
}

@Composable
fun PlaceHolder() {
    val icon = IconScope.PicturePolaroidLandscape
    Box(
        modifier = Modifier
            .aspectRatio(1.12f)
            .fillMaxWidth()
            .background(SurfaceColors.default)
    ) {
        Icon(
            imageVector = icon.imageVector,
            contentDescription = icon.name,
            modifier = Modifier
                .size(80.dp)
                .align(Alignment.Center),
            tint = CopyColors.defaultCopySecondaryColor
        )
    }
}
