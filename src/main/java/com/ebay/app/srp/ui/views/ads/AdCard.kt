/*
 * Renders one search-result ad as a fixed-height elevated card with a thumbnail on the left and
 * the ad details on the right. The card background switches to a highlight drawable when the ad
 * carries a true AD_HIGHLIGHT attribute. The thumbnail comes from one of three sources, checked in
 * order: a home-feed image URL, the first picture set's "large" entry, or a bundled placeholder.
 * Tapping the card opens the ad details, passing along the whole list so the detail screen gets
 * the surrounding items too.
 */
package com.ebay.app.srp.ui.views.ads

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.openAdDetails
import com.ebay.app.srp.utils.GlideImage
import com.ebay.app.srp.utils.HomeFeedAd
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import model.HomeFeedAdListItem
import com.velderex.uicomponents.R as UiR

/**
 * The card is always 132dp tall, and the image column fills that height at a fixed 120dp width.
 */
@Composable
fun AdCard(ad: HomeFeedAdListItem, viewModel: SearchViewModel, itemsList: List<HomeFeedAdListItem>) {
    val context = LocalContext.current

    // Both drawables are fetched on every recomposition, and either may be null if the resource
    // cannot be loaded.
    val backgroundDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.list_item_background)
    val backgroundDrawableHighlight: Drawable? = ContextCompat.getDrawable(context, R.drawable.list_item_background_highlight)
    val modifier = Modifier
        .padding(horizontal = 10.dp, vertical = 5.dp)
        .fillMaxWidth()
        .height(132.dp)
        .wrapContentHeight()
    val elevation = 5.dp
    // Highlighted ads get the highlight background
    var backgroundPainter = backgroundDrawable
    // A null attributes list makes the safe call yield null, which fails the == true test, so the
    // plain background is kept; an attribute matches only when its value is exactly true.
    if (ad.attributes?.any{ it.name == "AD_HIGHLIGHT" && it.value == true } == true) {
        backgroundPainter = backgroundDrawableHighlight
    }

    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface,
        elevation = elevation
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .clickable {
                    // If the ad has no id, the tap does nothing.
                    ad.id?.let { openAdDetails(context, it, itemsList) }
                },
        ) {
            // The background is drawn first in the Box, so the Row below is layered on top of it.
            Image(painter = rememberDrawablePainter(backgroundPainter), contentDescription = null)

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    contentAlignment = Alignment.TopStart
                ){
                    // Home-feed ads use FillWidth scaling, while picture-set images are cropped.
                    if (viewModel.isHomeFeedAd(ad) && !HomeFeedAd.getImageUrl(ad.imageData).isNullOrEmpty()) {
                        HomeFeedAd.getImageUrl(ad.imageData)?.let {
                            GlideImage(
                                imageUrl = it,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(120.dp),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    } else if (ad.pictures?.isNotEmpty() == true) {
                        // Only the first picture group is searched; if it has no entry sized
                        // "large", or that entry has no URL, nothing is drawn and the placeholder
                        // is not shown either.
                        val largeImage =
                            ad.pictures?.get(0)?.firstOrNull { imageObj -> imageObj.size == "large" }
                        largeImage?.url?.let {
                            GlideImage(
                                imageUrl = it,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(120.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    } else {
                        // This is reached only when pictures is null or empty.
                        Image(
                            painter = painterResource(UiR.drawable.ic_no_image_srp), contentDescription = "no image",
                            Modifier
                                .fillMaxHeight()
                                .width(120.dp),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // The flag shares the thumbnail's Box, so it overlays the image's top-left
                    // corner, shifted down by 12dp.
                    if (ad.attributes?.any{ it.name == "AD_URGENT" && it.value == true} == true) {
                        Image(painter = painterResource(R.drawable.urgent_flag), contentDescription = "urgent flag", modifier = Modifier.padding(top = 12.dp))
                    }
                }
                // Passing displayMyAd as false shows the details in their ordinary search-result
                // form.
                AdDetailsView(
                    ad = ad,
                    viewModel = viewModel,
                    displayMyAd = false
                )
            }
        }
    }
}
