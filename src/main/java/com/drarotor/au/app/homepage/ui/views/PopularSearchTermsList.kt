/*
 * Shows a fixed list of ads as a carousel tied to the user's recent search. Tapping an ad opens
 * its detail screen, passing the whole list as related ads, and then records the click. The click
 * is recorded against the recent search keyword as it is at tap time.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.listings.model.AdItem
import app.listings.model.SearchResult
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class PopularSearchTermsList(
    private val list: List<AdItem>,
    private val model: HomePageViewModel,
    private val context: Context
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The accessibility label is built from the recent search keyword, so keyword "bike" gives
        // "PopSearch PopSearchTerm: bike".
        carouselListItems(
            adItems = list,
            contentDescription = "PopSearch PopSearchTerm: " + (model.recentSearchState().value as SearchResult).keyword,
            model = model,
            onClick = { adId, categoryId, showHomeImage ->
                onTermSelected(
                    context = context,
                    model = model,
                    list = list,
                    adId = adId,
                    categoryId = categoryId,
                    showHomeImage = showHomeImage
                )
            })
    }

    /**
     * Receives context, model and list as arguments; the lambda above passes this item's own
     * fields.
     */
    private fun onTermSelected(
        context: Context,
        model: HomePageViewModel,
        list: List<AdItem>,
        adId: String,
        categoryId: String,
        showHomeImage: Boolean
    ) {
        // The related ads are summaries of the full list given to this item, not just the tapped
        // ad.
        openNewVipActivity(
            context = context,
            srcType = model,
            id = adId,
            category = categoryId,
            showHomeImage = showHomeImage,
            relatedAds = LocationSearchFactory.toAdSummaries(list)
        )

        // Tracking runs after the screen is opened and reads the keyword again, so it reflects the
        // state at tap time.
        model.trackAdClick((model.recentSearchState().value as SearchResult).keyword)
    }
}
