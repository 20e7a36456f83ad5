/*
 * Shows a photo tip panel: a fixed bold headline, then the caption passed in through
 * AddPhotoData.content, then an illustration that appears only when showImages is set. All spacing
 * comes from the outer 16dp padding and the Spacers below, so changing a Spacer changes the gaps
 * in the layout.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource as ResourceIcon
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyMd as boldBodyMdStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularCaptionMd as regularCaptionMdStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text as text

@Composable
fun AddPhotoInfo(addPhotoData: AddPhotoData) {
    Column(modifier = Modifier.padding(16.dp)) {
        text(
            text = "More photos get more replies",
            style = TextStyle.boldBodyMdStyle()
        )

        // padding on an empty Spacer applies to both sides, so this gap is 8dp, not 4dp.
        Spacer(modifier = Modifier.padding(4.dp))

        text(
            text = addPhotoData.content,
            style = TextStyle.regularCaptionMdStyle()
        )
        // When showImages is false, the panel ends right after the caption with no trailing space.
        if (addPhotoData.showImages) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // Padding on both sides gives a 32dp gap above the image.
                Spacer(modifier = Modifier.padding(16.dp))
                ResourceIcon(
                    id = com.ebay.app.syi.R.drawable.furniture_upload_tip
                )
                // size sets the gap directly, so the space under the image is 16dp.
                Spacer(modifier = Modifier.size(16.dp))
            }
        }
    }
}
