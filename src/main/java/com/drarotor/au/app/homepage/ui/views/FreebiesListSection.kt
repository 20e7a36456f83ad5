/*
 * Renders the freebies carousel from a snapshot list given by the caller. When an item is tapped,
 * that list's summaries and the tapped ad's details go to openNewVipActivity, and the selection is
 * tracked as Freebies. The same list feeds both the carousel and the tap handler.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.homepage.compose.LocationSearchFactory
import app.listings.model.AdItem
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class FreebiesListSection(
    private val list: SnapshotStateList<AdItem>,
    private val model: HomePageViewModel,
    private val context: Context,
) {
    /**
     * The list is the caller's SnapshotStateList, read at tap time, so changes the caller made
     * since the last composition are included.
     */
    private fun onFreebieSelected(
        context: Context,
        model: HomePageViewModel,
        list: SnapshotStateList<AdItem>,
        adId: String,
        categoryId: String,
        isContactEnabled: Boolean,
    ) {
        // Null summaries are filtered out, so an item with no summary is left out of the array.
        openNewVipActivity(
            context,
            model,
            adId,
            categoryId,
            isContactEnabled,
            LocationSearchFactory.toAdSummaries(list).filterNotNull().toTypedArray()
        )
        // The label matches the listingType given to CarouselListItems below.
        model.trackSelectListing("Freebies")
    }

    @Composable
    fun LazyItemScope.renderContent() {
        // Passing the snapshot list directly means the carousel recomposes when the list's
        // contents change.
        CarouselListItems(
            adsList = list,
            listingType = "Freebies",
            viewModel = model,
            goToVip = { adId: String, categoryId: String, isContactEnabled: Boolean ->
                onFreebieSelected(context, model, list, adId, categoryId, isContactEnabled)
            },
        )
    }
}
