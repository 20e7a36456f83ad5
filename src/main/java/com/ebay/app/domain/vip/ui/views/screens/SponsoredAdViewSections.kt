/*
 * Draws a labelled sponsored ad slot in two layouts, one for the gallery and one for inline use.
 * Both centre an uppercase caption above the ad view held in VipViewModel.MadAdViewData and pass
 * along its isAdLoaded flag. They differ only in the container size and the ad composable they
 * call.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.velderex.mad.core.MadAdViewForGallery
import com.velderex.mad.core.MadAdView
import app.ui.fonts.captionTextStyle

@Composable
fun SponsoredAdViewForGallerySection(modifier: Modifier, sponsoredAdViewData: VipViewModel.MadAdViewData) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The gallery slot fixes a 300dp height across the full width, so the caption and the ad
        // share that space whether or not the ad has loaded.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = "Advertisement".uppercase(),
                color = CopyColors.Default,
                style = captionTextStyle(),
            )

            // With a null adView, only the caption is drawn.
            sponsoredAdViewData.adView?.let { MadAdViewForGallery(it, sponsoredAdViewData.isAdLoaded) }
        }
    }

}

@Composable
fun SponsoredAdViewSection(modifier: Modifier, sponsoredAdViewData: VipViewModel.MadAdViewData) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Unlike the gallery form, this column sets no size of its own, so it wraps the caption
        // and the ad.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Advertisement".uppercase(),
                color = CopyColors.Default,
                style = captionTextStyle(),
            )

            sponsoredAdViewData.adView?.let { MadAdView(it, sponsoredAdViewData.isAdLoaded) }
        }
    }
}
