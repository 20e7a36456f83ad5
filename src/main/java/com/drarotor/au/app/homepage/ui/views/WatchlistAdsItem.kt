/*
 * Shows watchlist ads in a carousel. A tap opens the ad detail screen with every watchlisted ad as
 * a summary, then tracks the selection under the Watchlist tag.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

@Composable
internal fun LazyItemScope.WatchlistAdsItem(
    model: HomePageViewModel,
    context: Context,
) {
    CarouselListItems(
        model.watchlistAds(),
        listingType = "Watchlist",
        viewModel = model,
    ) { adId, categoryId, isPromoted ->
        onWatchlistAdClick(context, model, adId, categoryId, isPromoted)
    }
}
private fun onWatchlistAdClick(
    context: Context,
    model: HomePageViewModel,
    adId: String,
    categoryId: String,
    isPromoted: Boolean,
) {

    // Summaries come from a fresh read of the watchlist when the tap happens, with nulls removed.
    // For example, three ads where one can't be summarised pass two items.
    val adSummaries = LocationSearchFactory
        .toAdSummaries(model.watchlistAds()).filterNotNull().toTypedArray()
    openNewVipActivity(
        context = context,
        viewModel = model,
        adId = adId,
        categoryId = categoryId,
        noImagesAd = isPromoted,
        itemsList = adSummaries
    )
    // Runs after the detail screen is launched, once per tap.
    model.trackSelectListing("Watchlist")
}
