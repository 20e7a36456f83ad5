/*
 * Draws one ad as an elevated card row, with a 100dp square picture on the left and a text column
 * on the right holding the title, the category and an optional posting date. The first overload
 * unpacks an AdViewData into the second, which does all of the drawing.
 */
package app.adfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.items.photo.GlideImage
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import com.velderex.uicomponents.R
import app.ad.ui.AdViewData
import adform.ui.common.RegularBodyMd
import adform.ui.common.Text
import app.theme.ThemeAccessors

/**
 * Passes the view data's four fields through unchanged, so both overloads draw exactly the same
 * layout.
 */
@Composable
fun AdField(
    data: AdViewData,
) {
    AdField(imageUrl = data.imageUrl, title = data.title, category = data.category, postDate = data.postDate)
}

@Composable
fun AdField(
    imageUrl: String?,
    title: String,
    category: String,
    postDate: String?,
) {
    // RegularBodyMd is read from the TextStyle companion, so no TextStyle instance is needed.
    val textStyle = TextStyle.Companion

    Surface(
        elevation = 6.dp, // Directly apply elevation to the Surface
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both a null and an empty URL fall back to the placeholder drawable. Each branch
            // sizes the image to 100dp, so the text column starts at the same offset whether or
            // not a photo exists.
            if (!imageUrl.isNullOrEmpty()) {
                // The raw URL is converted with toStringPhotoPath before loading. Crop scales the
                // photo to fill the whole square and cuts off whatever overflows.
                GlideImage(
                    imageUrl.toStringPhotoPath(),
                    Modifier.size(100.dp),
                    ContentScale.Crop,
                )
            } else {
                // With a null contentDescription, accessibility services skip the placeholder.
                Image(
                    painter = painterResource(R.drawable.ic_no_image_ad_holder),
                    contentDescription = null,
                    modifier = Modifier.size(100.dp),
                )
            }
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses the default text color, while the category and the date both take
                // the theme's secondary content color.
                Text(title, style = textStyle.RegularBodyMd)
                Spacer(modifier = Modifier.height(8.dp))
                Text(category, color = ThemeAccessors.getContentColors().secondary, style = textStyle.RegularBodyMd)
                Spacer(modifier = Modifier.height(4.dp))
                // When postDate is null, no date line is drawn, but the 4dp spacer above it stays.
                // For example, "yesterday" is shown as "Posted on: yesterday".
                postDate?.let {
                    Text(
                        "Posted on: $it",
                        style = textStyle.RegularBodyMd,
                        color = ThemeAccessors.getContentColors().secondary
                    )
                }
            }
        }
    }
}
