/*
 * Draws a raised card for one ad, with a 100dp picture on the left and a column holding the title,
 * the category and an optional posting date. Everything shown comes from the AdViewData passed in,
 * and the card keeps no state and sends no events.
 */
package com.ebay.app.syi.feature.components.ad.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.layout.c_2
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.adform.ui.items.photo.glideImage
import com.ebay.app.syi.feature.components.ad.AdViewData
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun AdField(
    data: AdViewData
) {
    Surface(
        elevation = 6.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both null and an empty string count as no image, so an ad whose imageUrl is "" gets
            // the placeholder drawable instead of a load attempt.
            if (!data.imageUrl.isNullOrEmpty()) {
                glideImage(
                    model = data.imageUrl,
                    modifier = Modifier.size(100.dp),
                    contentScale = c_2.a.a()
                )
            } else {
                // This uses the same 100dp size as the loaded image, so the text column sits in
                // the same place whichever branch runs.
                Image(
                    painter = painterResource(id = R.drawable.ic_no_image_ad_holder),
                    contentDescription = null,
                    modifier = Modifier.size(100.dp)
                )
            }
            Column(modifier = Modifier.padding(12.dp)) {
                text(
                    text = data.title,
                    textStyle = TextStyle.regularBodyMd()
                )
                Spacer(Modifier.height(8.dp))
                // Category and date share the theme's secondary text colour, unlike the title.
                text(
                    text = data.category,
                    color = ThemeColors.colors().secondaryTextColor(),
                    textStyle = TextStyle.regularBodyMd()
                )
                // This gap is added even when postDate is null, so in that case the column ends
                // with 4dp of empty space.
                Spacer(Modifier.height(4.dp))
                // A null date drops the whole line. Any other value, even an empty string, is
                // shown after the "Posted on: " prefix.
                data.postDate?.let {
                    text(
                        text = "Posted on: $it",
                        color = ThemeColors.colors().secondaryTextColor(),
                        textStyle = TextStyle.regularBodyMd()
                    )
                }
            }
        }
    }
}
