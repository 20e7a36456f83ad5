/*
 * Renders one search-result ad as an elevated, clickable card. An image area sits on top, with an
 * optional urgent flag over it. Below it is a 120dp details panel whose background depends on a
 * highlight badge. Tapping the card opens the ad's details along with the whole result list.
 */
package com.ebay.app.srp.ui.views.ads

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.openAdDetails
import com.ebay.app.srp.utils.GlideImage
import com.ebay.app.srp.utils.HomeFeedAd
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import f.a
import model.HomeFeedAdListItem

@Composable
fun AdCardGallery(
    ad: HomeFeedAdListItem,
    viewModel: SearchViewModel,
    itemsList: List<HomeFeedAdListItem>
) {
    val context = LocalContext.current
    // Both candidate backgrounds are obtained on every composition, before the highlight badge is
    // checked; the details panel further down picks one of them.
    val backgroundDrawable = a.b(context, R.drawable.list_item_background)
    val backgroundDrawableHighlight =
        a.b(context, R.drawable.list_item_background_highlight)

    Surface(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = MaterialTheme.shapes.medium,
        elevation = 5.dp,
    ) {
        // Tapping does nothing when ad.url() is null; otherwise openAdDetails receives the url and
        // the full itemsList, not just this ad.
        Box(modifier = Modifier.clickable {
            ad.url()?.let { url ->
                openAdDetails(context, url, itemsList)
            }
        }) {
            Column {
                Box {
                    // Image source precedence: a resolved image URL (only when the view model
                    // accepts the ad as having an image), then the first image group, then a
                    // placeholder. For example, an ad whose resolved URL is empty falls through to
                    // its image groups.
                    if (viewModel.isAdWithImage(ad) &&
                        HomeFeedAd.resolveImageUrl(ad.imageUrl())
                            .isNullOrEmpty().not()
                    ) {
                        // The URL is resolved again here; ?.let still guards against a null
                        // result.
                        HomeFeedAd.resolveImageUrl(ad.imageUrl())?.let { url ->
                            GlideImage(
                                url = url,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(280.dp),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    } else if (ad.imageGroups().isNullOrEmpty().not()) {
                        val url =
                            ad.imageGroups()!![0].firstOrNull { it.size == "large" }
                                ?.url

                        // If the first group has no "large" entry, url is null and the image area
                        // stays empty; the placeholder is not shown in that case.
                        url?.let {
                            GlideImage(
                                url = it,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(280.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    } else {
                        Image(
                            painter = painterResource(
                                id = com.velderex.uicomponents.R.drawable.ic_no_image_srp_rectangle
                            ),
                            contentDescription = "no image"
                        )
                    }

                    // With null badges the let block is skipped and no flag appears. Comparing
                    // value with == true also treats a null value as false. The flag shares this
                    // Box, so it is drawn over the top of the image, 12dp down.
                    ad.badges()?.any {
                        it.key == "AD_URGENT" && it.value == true
                    }?.let {
                        if (it) {
                            Image(
                                painter = painterResource(
                                    id = R.drawable.urgent_flag
                                ),
                                modifier = Modifier.padding(top = 12.dp),
                                contentDescription = "urgent flag"
                            )
                        }
                    }
                }

                Box(
                    modifier = Modifier
                        .height(120.dp)
                ) {
                    // The == true comparison maps null badges to false, so ads without badges get
                    // the plain background.
                    val drawableToShow =
                        if (ad.badges()?.any {
                                it.key == "AD_HIGHLIGHT" && it.value == true
                            } == true) {
                            backgroundDrawableHighlight
                        } else
                            backgroundDrawable
                    // The background is placed first so that AdDetailsView, added after it in the
                    // same Box, is drawn on top of it.
                    Image(
                        painter = rememberDrawablePainter(
                            drawable = drawableToShow
                        ), contentDescription = null
                    )
                    AdDetailsView(ad = ad, viewModel = viewModel, adHeight = true)
                }
            }
        }
    }
}
