/*
 * Shows saved-search ads as a carousel tagged "SavedSearch". Tapping an ad opens it through
 * openNewVipActivity with the tapped ad's id, category and gallery flag, plus summaries of all the
 * carousel's ads.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import app.listings.model.AdItem
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

class SavedSearchesItem(
    private val ads: List<AdItem>,
    private val model: HomePageViewModel,
    private val context: Context
) {

    private fun openAdFromSavedSearch(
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
    }

    @Composable
    fun Content(item: LazyItemScope) {
        val onItemClick = { adId: String, categoryId: String, isGallery: Boolean ->
            openAdFromSavedSearch(context, model, ads, adId, categoryId, isGallery)
        }

        CarouselListItems(
            adsList = ads,
            listingType = "SavedSearch",
            viewModel = model,
            goToVip = onItemClick
        )
    }
}
