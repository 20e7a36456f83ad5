/*
 * Shows a photo tip: a fixed bold heading, a caption from addPhotoData.text, and, only when
 * showIcon is true, a centred tip drawable.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularCaptionMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text

@Composable
fun AddPhotoInfo(addPhotoData: AddPhotoData) {
    // Modifiers are immutable, so each chained call below starts fresh from this empty base.
    val baseModifier = Modifier
    Column(
        baseModifier.padding(16.dp),
    ) {
        text(
            text = "More photos get more replies",
            style = TextStyle.boldBodyMd()
        )
        // Padding on an empty Spacer gives it 4dp on each side, so the gap between heading and
        // caption is 8dp tall.
        Spacer(baseModifier.padding(4.dp))
        text(text = addPhotoData.text, style = TextStyle.regularCaptionMd())
        if (addPhotoData.showIcon) {
            Column(
                modifier = baseModifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding of 16dp on all sides makes this gap 32dp tall, while the Spacer below
                // the icon uses height(16dp) and is only 16dp.
                Spacer(baseModifier.padding(16.dp))
                IconUsingResource(
                    resId = R.drawable.furniture_upload_tip
                )
                Spacer(baseModifier.height(16.dp))
            }
        }
    }
}
