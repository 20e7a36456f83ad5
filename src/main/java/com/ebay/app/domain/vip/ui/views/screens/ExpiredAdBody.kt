/*
 * Draws the body of an expired ad. A top row shows a square thumbnail of the ad's first image, or
 * a placeholder icon when there are no images, next to the title and subtitle. A full-width "View
 * similar listings" button sits below the row. The caller's modifier styles only the outer column.
 * The button's click handler is the only way this view reports anything back to the caller.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ad.details.AdDetails2
import app.icons.IconScope
import icons.getPicturePolaroidLandscape
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.ThemeHolder
import colors.getDefault
import colors.getDefaultCopySecondaryColor
import app.ui.fonts.BodyTextScope
import app.ui.fonts.SubheadlineTextScope
import fonts.getBold
import fonts.getRegular

import coil.compose.SubcomposeAsyncImage

/**
 * onSimilarListingsClick is passed straight to the button as its onClick, so it runs once per tap
 * and nothing else here calls it.
 */
@Composable
fun ExpiredAdBody(
    modifier: Modifier,
    adDetails: AdDetails2,
    onSimilarListingsClick: () -> Unit
) {
    Column(modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top alignment makes the title start level with the top edge of the thumbnail, and the
        // thumbnail and text are kept 16dp apart.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
            verticalAlignment = Alignment.Top
        ) {
            // The 0.2 and 0.8 weights split the width left after the 16dp gap in a 1:4 ratio. For
            // example, a 360dp row leaves 344dp, giving a 68.8dp thumbnail and 275.2dp for the
            // text. aspectRatio(1f) makes the thumbnail square, and the clip rounds the image's
            // corners.
            Box(
                modifier = Modifier
                    .weight(0.2f)
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
            ) {
                // This treats a null media object, a null image list and an empty image list the
                // same way, and all three go to the fallback branch.
                if (!adDetails.media?.images.isNullOrEmpty()) {
                    // getOrNull avoids an index exception, and the resulting url may itself be
                    // null, which is passed through unchanged as the image model.
                    val imageUrl = adDetails.media?.images?.getOrNull(0)?.url

                    // While the image loads a spinner is shown, and on failure an untinted
                    // polaroid icon appears. Crop scaling fills the square box.
                    SubcomposeAsyncImage(
                        model = imageUrl,
                        contentDescription = "image",
                        modifier = Modifier.fillMaxHeight(),
                        loading = { CircularProgressIndicator() },
                        error = {
                            val icon = IconScope.getPicturePolaroidLandscape()
                            Icon(
                                imageVector = icon.imageVector,
                                contentDescription = icon.name
                            )
                        },
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // Fallback for no image
                    Box(
                        modifier = Modifier
                            .background(ThemeHolder.getDefault())
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // In the no-image case the same polaroid icon is tinted with the secondary
                        // copy color and drawn on the theme background that fills the square.
                        val icon = IconScope.getPicturePolaroidLandscape()
                        Icon(
                            imageVector = icon.imageVector,
                            contentDescription = icon.name,
                            tint = CopyDefaultHolder.getDefaultCopySecondaryColor()
                        )
                    }
                }
            }
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(0.8f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = adDetails.adHeadingData.title,
                    style = BodyTextScope.getBold(),
                    textAlign = TextAlign.Start,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // A null subtitle becomes an empty string, so the 4dp spacer and the text slot are
                // still laid out below the title.
                Text(
                    text = adDetails.adHeadingData.subTitle ?: "",
                    style = SubheadlineTextScope.getRegular(),
                )
            }
        }
        // The 16dp spacer separates the row from the button, and the button fills the full width
        // of the column.
        Spacer(modifier = Modifier.height(16.dp))
        ButtonPrimary(
            onClick = onSimilarListingsClick,
            text = "View similar listings",
            modifier = Modifier.fillMaxWidth()
        )
    }
}
