/*
 * Renders the recommendations list from the model. A tap passes the ad's details and the
 * recommendations' summaries to openNewVipActivity, then tracks the selection as
 * RecommendedListings.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class RecommendedAdsSection(
    private val model: HomePageViewModel,
    private val context: Context,
) {
    private fun onRecommendedAdSelected(
        context: Context,
        model: HomePageViewModel,
        adId: String,
        categoryId: String,
        isContactEnabled: Boolean,
    ) {
        // Summaries come from a fresh recommendedAds() call at tap time, not from the items
        // captured during composition. If a load-more call has changed the list, the new list is
        // used.
        openNewVipActivity(
            context,
            model,
            adId,
            categoryId,
            isContactEnabled,
            LocationSearchFactory.toAdSummaries(model.recommendedAds()).filterNotNull().toTypedArray()
        )
        // Tracking happens after openNewVipActivity returns.
        model.trackSelectListing("RecommendedListings")
    }

    @Composable
    fun LazyItemScope.renderContent() {
        // Read during composition, so this list can differ from the one rebuilt when an ad is
        // tapped.
        val items = model.recommendedAds()
        MlRecommendationsList(
            adsList = items,
            viewModel = model,
            goToVip = { adId: String, categoryId: String, isContactEnabled: Boolean ->
                onRecommendedAdSelected(context, model, adId, categoryId, isContactEnabled)
            },
        )
    }
}
