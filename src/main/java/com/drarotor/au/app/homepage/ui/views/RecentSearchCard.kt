/*
 * Shows the user's recent search as a header card with its keyword and category. Tapping builds a
 * category-and-keyword search at the current location id, opens the results screen, and then
 * records the click. The recent search state is read on each composition and again on each tap.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.listings.model.SearchResult
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class RecentSearchCard(
    val model: HomePageViewModel,
    val context: Context
): @Composable LazyItemScope.() -> Unit {

    /**
     * The location, category and keyword are all read at tap time. Each cast fails if the state
     * holds null or another type.
     */
    private fun onCardClick(context: Context, model: HomePageViewModel) {
        openSrpWithSearchParameters(
            context,
            LocationSearchFactory.searchByCategoryAndQuery(
                model.locationId().value as String,
                (model.recentSearchState().value as SearchResult).category,
                (model.recentSearchState().value as SearchResult).keyword
            )
        )
        model.trackSearchClick((model.recentSearchState().value as SearchResult).keyword)
    }

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Reads the state once per field; both reads must yield a SearchResult.
        val keyword = (model.recentSearchState().value as SearchResult).keyword
        val category = (model.recentSearchState().value as SearchResult).category
        // The same header composable is used by the saved-search card, so both cards share one
        // layout.
        recentSearchesHeader(
            recentSearches = keyword,
            category = category,
            ) { onCardClick(context, model) }
    }
}
