/*
 * Renders the gallery of ads as one lazy-list item. When an ad is tapped, it passes the ad's id,
 * category and contact flag, with the gallery's summaries, to openNewVipActivity. It then records
 * the selection under the gallery label.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class AdsListSection(
    private val model: HomePageViewModel,
    private val context: Context,
) {

    /**
     * toAdSummaries can yield nulls, and these are dropped, so the summary array can be shorter
     * than the gallery list.
     */
    private fun onAdSelected(
        context: Context,
        model: HomePageViewModel,
        adId: String,
        categoryId: String,
        isContactEnabled: Boolean,
    ) {
        // Summaries come from a fresh galleryItems() call when tapped, not from the items captured
        // in renderContent, so they reflect the model's list at click time.
        openNewVipActivity(
            context,
            model,
            adId,
            categoryId,
            isContactEnabled,
            LocationSearchFactory.toAdSummaries(model.galleryItems()).filterNotNull().toTypedArray(),
        )
        // Tracking runs after openNewVipActivity returns. The label differs from the Freebies and
        // RecommendedListings labels used elsewhere.
        model.trackSelectListing("GumtreeGallery")
    }

    @Composable
    fun LazyItemScope.renderContent() {
        val items = model.galleryItems()
        // The goToVip lambda adds the stored context and model to the three values GalleryList
        // supplies.
        GalleryList(
            adsList = items,
            viewModel = model,
            goToVip = { adId: String, categoryId: String, isContactEnabled: Boolean ->
                onAdSelected(context, model, adId, categoryId, isContactEnabled)
            },
        )
    }
}
