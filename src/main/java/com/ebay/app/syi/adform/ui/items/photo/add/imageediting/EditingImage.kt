/*
 * Draws the bitmap being edited so it fills its box minus an equal margin on every side. Its
 * alignment and content scale are both taken from the given OffsetDescription and the bitmap's
 * pixel size.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

@Composable
fun EditingImage(
    image: ImageBitmap,
    imageOffset: OffsetDescription,
    imageMargin: Dp
) {
    // The pixel size comes from the bitmap itself, because createCentreAlignment needs it to place
    // the image.
    val imageSize = IntSize(image.width, image.height)

    Image(
        bitmap = image,
        contentDescription = "",
        modifier = Modifier.fillMaxSize().padding(imageMargin),
        alignment = imageOffset.createCentreAlignment(imageSize),
        contentScale = imageOffset.fixedRatioScale()
    )
}
