/*
 * Shows recently viewed ads in a carousel. Tapping one opens the ad detail screen with the whole
 * recently viewed list as summaries, then records the selection.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

@Composable
internal fun LazyItemScope.RecentlyViewedAdsItem(
    model: HomePageViewModel,
    context: Context,
) {
    CarouselListItems(
        model.recentlyViewedAds(),
        listingType = "RecentlyViewed",
        viewModel = model,
    ) { adId, categoryId, isPromoted ->
        onRecentlyViewedAdClick(context, model, adId, categoryId, isPromoted)
    }
}

private fun onRecentlyViewedAdClick(
    context: Context,
    model: HomePageViewModel,
    adId: String,
    categoryId: String,
    isPromoted: Boolean,
) {

    // The list is read again from the model at click time and null summaries are dropped, so the
    // array can be shorter than the carousel. For example, five ads with one null summary give
    // four items.
    val adSummaries = LocationSearchFactory
        .toAdSummaries(model.recentlyViewedAds()).filterNotNull().toTypedArray()
    openNewVipActivity(
        context = context,
        viewModel = model,
        adId = adId,
        categoryId = categoryId,
        noImagesAd = isPromoted,
        itemsList = adSummaries
    )
    // Tracking runs after the screen is launched, on every tap.
    model.trackSelectListing("RecentlyViewed")
}
