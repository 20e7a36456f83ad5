/*
 * Shows search suggestions from a Koin-provided view model. Its suggestions flow is collected as
 * Compose state and passed into the lazy list builder, which turns each entry into a row that
 * reports taps through onSelect.
 */
package com.drarotor.au.app.search_suggestions.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import org.koin.androidx.compose.koinViewModel
import suggestions.SuggestionModel

@Composable
fun SuggestedSearchesScreen(
    onSelect: (SuggestionModel) -> Unit,
) {

    val suggestionsViewModel: SuggestionsViewModel = koinViewModel<SuggestionsViewModel>()
    val suggestions = suggestionsViewModel.suggestions.collectAsState()

    LazyColumn(
        modifier = Modifier.padding(top = 8.dp, bottom = 5.dp)
    ) {
        buildSuggestionsList(suggestions, onSelect)
    }
}

private fun unwrapSuggestions(state: State<List<SuggestionModel>>): List<SuggestionModel> =
    state.value

private fun LazyListScope.buildSuggestionsList(
    state: State<List<SuggestionModel>>,
    onSelect: (SuggestionModel) -> Unit
) {
    val suggestedSearches = unwrapSuggestions(state)
    // Rows are addressed by position, so each index from 0 to size-1 reads one suggestion. An
    // empty list yields no rows.
    items(suggestedSearches.size) {
        val suggestedSearch = suggestedSearches[it]
        SuggestedSearchesItem(suggestedSearch, onSelect)
    }
}
