/*
 * Outcomes of a location search: an error or no-results message, or success holding the query and
 * its suggestions, which both default to empty.
 */
package locationpicker

import com.ebay.app.syi.locationpicker.viewmodel.data.SuggestedLocation

sealed class SearchState {
    data class Error(val message: String) : SearchState()
    data class NoResults(val message: String) : SearchState()
    data class Success(
        val searchQuery: String = "",
        val suggestions: List<SuggestedLocation> = emptyList()
    ) : SearchState()
}
