/*
 * Draws a full-width row of two evenly spaced icon buttons that rotate the edited image left or
 * right. The row keeps no state of its own: each tap calls rotate on the ImageState passed in,
 * which holds the image and its offsets. The tint is unspecified, so the icons keep their drawable
 * colours.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.items.photo.add.Rotate
import com.velderex.uicomponents.R
import common.ResourceIcon

@Composable
fun ImageOperatorsButtons(imageAndOffsetsState: ImageState) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Clickable comes before padding, so the whole 72 dp square (a 24 dp icon plus 24 dp on
        // each side) responds to taps.
        ResourceIcon(
            resId = R.drawable.ic_baseline_rotate_left_24,
            modifier = Modifier
                .clickable(onClick = { imageAndOffsetsState.rotate(Rotate.Left) })
                .padding(24.dp)
                .size(24.dp),
            contentDescription = "Rotate image anticlockwise",
            tint = Color.Unspecified,
        )
        ResourceIcon(
            resId = R.drawable.ic_baseline_rotate_right_24,
            modifier = Modifier
                .clickable(onClick = { imageAndOffsetsState.rotate(Rotate.Right) })
                .padding(24.dp)
                .size(24.dp),
            contentDescription = "Rotate image clockwise",
            tint = Color.Unspecified,
        )
    }
}
