/*
 * Shows the user's saved search as a header card with its keyword and category. Tapping builds a
 * category-and-keyword search for the current location id, opens the results screen, and records
 * the click. This follows the recent-search card, but everything is read from the saved-search
 * state.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.listings.model.SearchResult
import app.homepage.compose.LocationSearchFactory
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class SavedSearchCard(
    val model: HomePageViewModel,
    val context: Context
): @Composable LazyItemScope.() -> Unit {

    private fun onCardClick(context: Context, model: HomePageViewModel) {
        // Named arguments make clear which saved value fills location, category and keyword; all
        // are read at tap time.
        openSrpWithSearchParameters(
            context,
            LocationSearchFactory.searchByCategoryAndQuery(
                location = model.locationId().value as String,
                category = (model.savedSearchState().value as SearchResult).category,
                keyword = (model.savedSearchState().value as SearchResult).keyword,
            )
        )

        // The click is tracked as a search click with the saved keyword, after the results screen
        // has been opened.
        model.trackSearchClick((model.savedSearchState().value as SearchResult).keyword)
    }

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val keyword = (model.savedSearchState().value as SearchResult).keyword
        val category = (model.savedSearchState().value as SearchResult).category
        // Reuses the recent-searches header, so the saved card looks the same as the recent one.
        recentSearchesHeader(
            recentSearches = keyword,
            category = category,
        ) { onCardClick(context, model) }
    }
}
