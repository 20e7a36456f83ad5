/*
 * The outcome of one suggestions request: either the fetched list or the ApiError that stopped it.
 */
package com.drarotor.au.app.search_suggestions.api

import app.network.error.ApiError
import app.suggestion.SuggestionsList

sealed class SuggestionsResult
{
    class SuccessResult(val suggestionsList: SuggestionsList): SuggestionsResult()
    class ErrorResult(private val apiError: ApiError): SuggestionsResult()
}
