/*
 * Renders the related-listings block of an ad detail screen: a title, a grid of related ads and,
 * for active ads, a show-more row. The block's state comes from AdMapping, built from the ad
 * details and view model. Item and show-more taps log an event through the view model before
 * navigating, and the ad's isMoreFromSeller flag picks both the event label and the destination.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ad.details.AdDetails2
import app.ui.colors.ScrimTokens
import colors.getDefaultCopyColor
import app.ui.fonts.TitleStyles
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.ShowMoreRow
import com.ebay.app.domain.vip.ui.views.SimilarListingsGridView
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import vip.navigation.VipPageNavigator
import calls.CallLauncher
import similarads.SimilarAdsNavigation

@Composable
fun SimilarListingSection(
    modifier: Modifier,
    vipViewModel: VipViewModel,
    adDetails: AdDetails2,
    vipNavigation: VipPageNavigator,
    userProfileNavigation: CallLauncher,
    similarAdsNavigation: SimilarAdsNavigation
) {
    // This is not remembered, so it is rebuilt each time the composable runs; buildSimilarListings
    // is declared inside AdMapping, which is why it is called within with.
    val similarListingsState = with(AdMapping) { adDetails.buildSimilarListings(vipViewModel) }
    // Captured during composition so the click lambdas can pass it to the navigators later.
    val context = LocalContext.current
    Column(
        modifier = modifier
    ) {
        Text(
            text = similarListingsState.title,
            style = TitleStyles.getBoldTitleCompact(),
            color = ScrimTokens.getDefaultCopyColor()
        )
        Spacer(Modifier.size(16.dp))
        // Favourite taps toggle with false. Item taps log RelatedItemClick, then open the tapped
        // ad by its id string, passing isListing through; the middle argument is ignored.
        SimilarListingsGridView(
            listings = similarListingsState.similarListings,
            onFavouriteClick = { vipViewModel.toggleFavourite(it, false) },
            onItemClick = { adId, _, isListing ->
                vipViewModel.trackEvent(
                    adDetails,
                    "RelatedItemClick",
                    if (adDetails.adPosterData.isMoreFromSeller) "MoreFromThisSeller" else "YouMayAlsoLike"
                )
                vipNavigation.openVipPage(context, adId.toString(), isListing)
            },
        )
        // Inactive ads get no show-more row, and a 32 dp spacer in place of 24 dp.
        if (similarListingsState.isAdActive) {
            // Listings from the same seller lead to the seller's profile, otherwise to the similar ads list
            ShowMoreRow(similarListingsState.buttonLabel, onClick = {
                if (adDetails.adPosterData.isMoreFromSeller) {
                    vipViewModel.trackEvent(
                        adDetails,
                        "ViewSellerProfile",
                        "MoreFromThisSeller"
                    )
                    userProfileNavigation.openProSellerProfile(context, adDetails.adPosterData.userId.toString())
                } else {
                    vipViewModel.trackEvent(
                        adDetails,
                        "RelatedItemViewMore",
                        "YouMayAlsoLike"
                    )
                    // Uses the current ad's own id, whereas the seller branch uses the poster's
                    // userId.
                    similarAdsNavigation.openSimilarAds(context, adDetails.id.toString())
                }
            })
            Spacer(Modifier.size(24.dp))
        } else {
            Spacer(Modifier.size(32.dp))
        }
    }
}
