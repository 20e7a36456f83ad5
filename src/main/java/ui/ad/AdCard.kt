/*
 * Draws one ad as a card, with a thumbnail on the left and a text column holding the title, an
 * optional price and a status line with a check icon. AdCard takes every shown value from AdData
 * and hands only imageUrl to AdThumbnail. AdThumbnail chooses between loading the picture and
 * drawing the placeholder. Neither function keeps state, so each recomposition simply redraws
 * whatever AdData it is given.
 */
package ui.ad

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ebay.app.domain.myads.R as MyAdsR
import com.velderex.uicomponents.R

/**
 * The card fills the width less 12dp on each side, and centering the row vertically keeps the 60dp
 * thumbnail level with the text column whatever its height.
 */
@Composable
fun AdCard(adData: AdData) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        shape = RoundedCornerShape(8.dp),
        elevation = 2.dp
    ) {
        //------ Row (thumbnail + details) ------
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1) Ad thumbnail (Coil or placeholder)
            AdThumbnail(adData.imageUrl)

            Spacer(Modifier.width(12.dp))

            // 2) Title, price and status column
            Column(horizontalAlignment = Alignment.Start) {
                // Capped at one ellipsized line, so a long title ends in an ellipsis instead of
                // wrapping and pushing the price and status lower.
                Text(
                    text = adData.title,
                    color = colorResource(R.color.textPrimaryLightBackground),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(8.dp))
                // A null price skips both this Text and its trailing spacer, leaving the status
                // row 8dp below the title rather than 16dp.
                adData.price?.let {
                    Text(
                        text = it,
                        color = colorResource(R.color.global_type_light)
                    )
                    Spacer(Modifier.height(8.dp))
                }

                // The check icon below keeps its drawable's own colours, because its tint is
                // Color.Unspecified.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // the status text
                    Text(
                        text = if (adData.isSold) "Your ad has been marked as sold"
                        else "Your ad has been deleted",
                        color = colorResource(R.color.colorAccent),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Spacer(Modifier.width(4.dp))

                    // the small check icon
                    Icon(
                        painter = painterResource(MyAdsR.drawable.ic_check_ad_deleted),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}

/** An ad's 60dp thumbnail: its picture through Coil, or the no-image placeholder. */
@Composable
fun AdThumbnail(imageUrl: String?) {
    // One painter serves as the loading image, the error image and the null-URL image, so all
    // three cases look the same.
    val placeholder = painterResource(R.drawable.ic_no_image_ad_holder)
    // AsyncImage returns Unit, so the elvis branch runs only when imageUrl is null. Both branches
    // share the 60dp size and 4dp clip, so the row's layout does not shift between cases.
    imageUrl?.let { url ->
        AsyncImage(
            model = url,
            contentDescription = "Ad image",
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(4.dp)),
            placeholder = placeholder,
            error = placeholder,
            contentScale = ContentScale.Crop
        )
    } ?: Image(
        painter = placeholder,
        contentDescription = null,
        modifier = Modifier
            .size(60.dp)
            .clip(RoundedCornerShape(4.dp)),
        contentScale = ContentScale.Crop
    )
}
