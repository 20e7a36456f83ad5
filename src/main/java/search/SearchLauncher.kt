/*
 * Starts a search for a query by building a SearchRequest from the given Context.
 */
package search

import android.content.Context
import request.SearchRequest

class SearchLauncher {
    fun search(context: Context, lastSearchQuery: String) {
        val searchRequest = SearchRequest(context)
        searchRequest.search(lastSearchQuery)
    }

    companion object
}
