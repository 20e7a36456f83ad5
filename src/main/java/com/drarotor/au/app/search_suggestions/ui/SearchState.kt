/*
 * Lists the states a search-suggestion screen can show.
 */
package com.drarotor.au.app.search_suggestions.ui

import suggestions.SuggestionModel

sealed class SearchState {
    object Loading : SearchState()
    object Empty : SearchState()
    data class Error(val message: String) : SearchState()
    data class Success(val items: List<SuggestionModel>) : SearchState()
}
