/*
 * Draws a header for one saved search that opens the results page with its stored parameters when
 * tapped.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.listings.model.SavedSearchesList

class SearchParamsItem(
    private val savedSearch: SavedSearchesList,
    private val context: Context
) {

    private fun openSearchParameters(savedSearch: SavedSearchesList, context: Context) {
        savedSearch.parameters?.let { searchParameters ->
            openSrpWithSearchParameters(context, searchParameters)
        }
    }

    @Composable
    fun Content(item: LazyItemScope) {
        val title = savedSearch.title
        val parameters = savedSearch.parameters
        // When parameters are missing, the header gets category "0", and a tap then does nothing
        // because openSearchParameters skips null parameters.
        val categoryId = parameters?.categoryId ?: "0"
        RecentSearchesHeader(title, categoryId, goToSrp = { openSearchParameters(savedSearch, context) })
    }
}
