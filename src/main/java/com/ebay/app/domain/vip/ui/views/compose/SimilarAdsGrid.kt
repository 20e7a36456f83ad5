/*
 * Shows a two-by-two grid of similar-ad images once the view model's state reaches Loaded. Ads
 * without an id are dropped. The remaining ads feed two parallel lists, one of summaries and one
 * of up to four image URLs, so that a grid position indexes both. Tapping a cell reports its
 * position together with the full summary list. A "see more" link appears only when there are ads
 * beyond the grid.
 */
package com.ebay.app.domain.vip.ui.views.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import coil.compose.rememberAsyncImagePainter
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.similarads.R
import com.velderex.similarads.ui.view.SimilarAdsViewModel
import com.velderex.similarads.ui.view.SimilarAdsState
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun SimilarAdsGrid(
    similarAdsViewModel: SimilarAdsViewModel,
    onSeeMoreClick: () -> Unit,
    onOpenVip: (Int, List<AdSummary>) -> Unit
) {
    // observeAsState yields null until the LiveData emits, and null fails the Loaded check, so
    // nothing is drawn before the first state arrives.
    val similarAdsState by similarAdsViewModel.state.observeAsState()
    if (similarAdsState is SimilarAdsState.Loaded) {
        val data = (similarAdsState as SimilarAdsState.Loaded).ads
        // Each summary uses the first link of the first picture, whatever its rel, while the grid
        // image uses that picture's first "large" link.
        val similarAdsList = data.mapNotNull { ad ->
            ad.id?.let { adId ->
                AdSummary(
                    adId,
                    ad.title,
                    ad.pictures?.firstOrNull()?.links?.firstOrNull()?.href,
                    AdPrice(
                        ad.price?.amount,
                        ad.price?.priceType?.value?.value
                    )
                )
            }
        }
        // The id filter here matches the one in mapNotNull above, so imagesToDisplay[i] belongs to
        // similarAdsList[i]. For six ads with ids, this gives six summaries and four image URLs.
        val imagesToDisplay = data.filter { it.id != null }.map { ad ->
            ad.pictures?.firstOrNull()?.links?.firstOrNull { it.rel == "large" }?.href
        }.take(4)
        // If none of the first four ads has a large image, the whole section is skipped, even when
        // ads exist.
        if (imagesToDisplay.any { it != null }) {
            Box(
                modifier = Modifier
                    .background(Color.LightGray),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.similarAdsStripeTitle),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = TextDefaults.bodyStyle
                    )
                    Divider(color = ThemeColors.neutralPalette().dividerColor)
                    Column(
                        modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Two rows of two images each
                        repeat(2) { rowIndex ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                repeat(2) { columnIndex ->
                                    val index = rowIndex * 2 + columnIndex
                                    // With three ads, index 3 is skipped and the second row holds
                                    // a single image. Cells with no URL still render, using the
                                    // fallback drawable.
                                    if (index < similarAdsList.size) {
                                        // The callback receives the full list, not just the four
                                        // shown, so the receiver can open any ad by position.
                                        SimilarAdImage(
                                            index = index,
                                            adImage = imagesToDisplay.getOrNull(index),
                                            onOpenVip = { idx -> onOpenVip(idx, similarAdsList) }
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Four or fewer ads all fit in the grid, so the link is shown only from the
                    // fifth ad on.
                    if (similarAdsList.size > 4) {
                        Divider(color = ThemeColors.neutralPalette().dividerColor)
                        Text(
                            text = stringResource(R.string.similarAdsStripeSeeMore),
                            modifier = Modifier
                                .padding(top = 16.dp, bottom = 0.dp)
                                .align(Alignment.CenterHorizontally)
                                .clickable { onSeeMoreClick() },
                            color = ThemeColors.accentPalette().linkColor,
                            textAlign = TextAlign.Center,
                            style = TextDefaults.bodyStyle
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one square, cropped grid cell that reports its position when tapped.
 */
@Composable
fun SimilarAdImage(index: Int, adImage: String?, onOpenVip: (Int) -> Unit) {
    // A null or empty URL uses the no-image drawable directly. A URL is loaded asynchronously, and
    // the same drawable covers both loading and failure.
    val painter = if (adImage.isNullOrEmpty()) painterResource(R.drawable.ic_no_image_srp)
        else rememberAsyncImagePainter(model = adImage, placeholder = painterResource(R.drawable.ic_no_image_srp), error = painterResource(R.drawable.ic_no_image_srp))
    Image(
        painter = painter,
        contentDescription = "",
        modifier = Modifier
            .size(LocalConfiguration.current.screenWidthDp.dp / 2 - 20.dp)
            .clickable { onOpenVip(index) },
        contentScale = ContentScale.Crop
    )
}
