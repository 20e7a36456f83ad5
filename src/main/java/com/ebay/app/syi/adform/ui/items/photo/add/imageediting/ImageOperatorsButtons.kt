/*
 * Shows a full-width row of two light-gray rotate icons, and a tap on either calls rotateImage on
 * the passed state with Rotate.Left or Rotate.Right.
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
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.items.photo.add.Rotate

/**
 * Buttons to rotate the source image left or right
 *
 * @param imageAndOffsetsState to perform the rotation on
 */
@Composable
fun ImageOperatorsButtons(
    imageAndOffsetsState: ImageAndOffsetsState
) {
    // With exactly two children, SpaceBetween puts the anticlockwise icon at the start edge and
    // the clockwise icon at the end edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Because clickable comes before padding, the tap area takes in the 24 dp padding on every
        // side, so 24 + 24 + 24 gives a 72 dp square around the 24 dp icon.
        IconUsingResource(
            id = com.velderex.uicomponents.R.drawable.ic_baseline_rotate_left_24,
            modifier = Modifier
                .clickable {

                    // This composable keeps no rotation state of its own and hands each tap to the
                    // passed state object.
                    imageAndOffsetsState.rotateImage(Rotate.Left)

                }
                .padding(24.dp)
                .size(24.dp),
            contentDescription = "Rotate image anticlockwise",
            Color.LightGray
        )

        // Uses the same modifier order as the left icon, so both tap areas are the same size.
        IconUsingResource(
            id = com.velderex.uicomponents.R.drawable.ic_baseline_rotate_right_24,
            modifier = Modifier
                .clickable {

                    // Rotate.Right goes with the clockwise icon and its description.
                    imageAndOffsetsState.rotateImage(Rotate.Right)

                }
                .padding(24.dp)
                .size(24.dp),
            contentDescription = "Rotate image clockwise",
            Color.LightGray
        )
    }
}
