/*
 * Tracks the list screen's loading lifecycle. Initial and Loading carry no data, Error carries a
 * message, and Success wraps the loaded page.
 */
package com.ebay.app.domain.savedsearches.ui

sealed class SavedSearchesListState {
    object Initial : SavedSearchesListState()
    object Loading : SavedSearchesListState()
    data class Error(val message: String) : SavedSearchesListState()
    data class Success(val data: SavedSearchesListSuccess) : SavedSearchesListState()
}
