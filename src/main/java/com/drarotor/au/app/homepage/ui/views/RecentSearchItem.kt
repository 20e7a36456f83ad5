/*
 * Draws a recent-search header row. On click it rebuilds a search URL from the saved parameters,
 * opens the results screen with it and tracks the tap.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.homepage.compose.LocationSearchFactory
import app.listings.model.RecentSearches
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

@Composable
internal fun LazyItemScope.RecentSearchItem(
    title: String,
    search: RecentSearches,
    context: Context,
    model: HomePageViewModel,
) {
    // With no parameters or no category, the header is given the category "0".
    val categoryId = search.parameters?.categoryId ?: "0"
    RecentSearchesHeader(title, categoryId, model) { onRecentSearchClick(search, context, model) }
}

private fun onRecentSearchClick(search: RecentSearches, context: Context, model: HomePageViewModel) {
    // When parameters is null the click does nothing at all, including tracking.
    search.parameters?.let {
        val locationId = it.locationId ?: "0"
        val categoryId = it.categoryId ?: "0"
        // A missing location or category becomes "0" and a missing keyword an empty string, so the
        // factory always gets three strings.
        val searchTerms = it.keyword ?: ""

        val url = LocationSearchFactory
            .searchByCategoryAndQuery(locationId, categoryId, searchTerms)

        openSrpWithSearchParameters(context, url)
        model.trackSeeAll("RecentSearch")
    }

}
