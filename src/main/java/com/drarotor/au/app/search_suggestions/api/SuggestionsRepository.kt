/*
 * Turns the adapter's result for a query into a plain SuggestionsList, so callers never see
 * errors.
 */
package com.drarotor.au.app.search_suggestions.api

import app.suggestion.SuggestionsList

class SuggestionsRepository(
        private val suggestionsServiceAdapter: SuggestionsServiceAdapter
)
{
    suspend fun fetchSuggestions(query: String): SuggestionsList {
        val result = suggestionsServiceAdapter.getSuggestions(query)
        // Any ErrorResult gives a default-constructed SuggestionsList instead of failing.
        return if (result is SuggestionsResult.SuccessResult)
            return result.suggestionsList
        else
            SuggestionsList()
    }
}
