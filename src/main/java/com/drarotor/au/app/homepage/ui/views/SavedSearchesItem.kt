package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import components.AdSummaryMapper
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
        // Every ad in the carousel is passed with the clicked id, so the opened screen receives
        // the full list of summaries.
        openNewVipActivity(
            context,
            model,
            adId,
            categoryId,
            isGallery,
            AdSummaryMapper.toAdSummaries(ads)
        )
    }

    @Composable
    fun Content(item: LazyItemScope) {
        val onItemClick = { adId: String, categoryId: String, isGallery: Boolean ->
            openAdFromSavedSearch(context, model, ads, adId, categoryId, isGallery)
        }

        CarouselListItems(
            items = ads,
            searchSource = "SavedSearch",
            viewModel = model,
            onItemClick = onItemClick
        )
    }
}
