/*
 * Shows recent-search ads as a carousel. When an ad is tapped, it opens that ad in a new VIP
 * activity, passing the whole carousel as summaries, and then tracks the selection under
 * "RecentSearch".
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import app.listings.model.AdItem
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

class RecentSearchesItem(
    private val ads: List<AdItem>,
    private val model: HomePageViewModel,
    private val context: Context
) {

    private fun openAdFromRecentSearch(
        context: Context,
        model: HomePageViewModel,
        ads: List<AdItem>,
        adId: String,
        categoryId: String,
        isGallery: Boolean
    ) {
        openNewVipActivity(
            context,
            model,
            adId,
            categoryId,
            isGallery,
            LocationSearchFactory.toAdSummaries(ads).filterNotNull().toTypedArray()
        )
        // Runs after the launch call returns, once per tap.
        model.trackSelectListing("RecentSearch")
    }

    @Composable
    fun Content(item: LazyItemScope) {
        val onItemClick = { adId: String, categoryId: String, isGallery: Boolean ->
            openAdFromRecentSearch(context, model, ads, adId, categoryId, isGallery)
        }

        CarouselListItems(
            adsList = ads,
            listingType = "RecentSearch",
            viewModel = model,
            goToVip = onItemClick
        )
    }
}
