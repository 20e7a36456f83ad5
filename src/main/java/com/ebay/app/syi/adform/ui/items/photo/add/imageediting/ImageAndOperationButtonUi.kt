/*
 * Lays out the editing screen on a black background, with the buttons at the bottom. Above them,
 * an image area takes the height that is left, and the editable image and the crop canvas are
 * stacked in it.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.velderex.config.R

@Composable
fun ImageAndOperationButtonUi(
    imageStateState: ImageAndOffsetsState
) {
    Column(
        modifier = Modifier.background(colorResource(R.color.black)).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this box all the column height the button row does not use.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The same margin is passed to both the image and the crop canvas, so both are drawn
            // inside the same padded area.
            val imageMargin = 20.dp
            EditingImage(imageStateState.imageBitmap(), imageStateState.imageOffset, imageMargin)
            ImageCropCanvas(
                modifier = Modifier.align(Alignment.Center),
                imageStateState = imageStateState,
                imageMargin
            )
        }

        ImageOperatorsButtons(imageStateState)
    }
}
