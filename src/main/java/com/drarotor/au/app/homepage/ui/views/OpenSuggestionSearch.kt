/*
 * Looks up the stored search parameters for a suggestion's id through the suggestions view model,
 * then opens the results page with them.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import suggestions.SuggestionModel

suspend fun openSuggestionSearch(
    context: Context,
    suggestionsViewModel: SuggestionsViewModel,
    suggestion: SuggestionModel
) {
    val searchParameters = suggestionsViewModel.getSearchParameters(suggestion.id)
    openSrpWithSearchParameters(context, searchParameters)
}
