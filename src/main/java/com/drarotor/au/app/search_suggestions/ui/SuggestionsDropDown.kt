/*
 * Renders a dropdown of suggestions backed by SuggestionsViewModel. On first composition it asks
 * the view model to load recent searches, then collects both the recent-searches flow and the
 * suggestions state. The panel shows only when the caller opens it and at least one of the two
 * lists has items. The list shows suggestions if there are any, and recent searches otherwise.
 * Tapping a row closes the dropdown before passing the chosen item to onSelect.
 */
package com.drarotor.au.app.search_suggestions.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupG
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import suggestions.SuggestionModel

@Composable
fun DropDownRow(suggestionModel: SuggestionModel, onSelect: (SuggestionModel) -> Unit) {
  Column(
    modifier = Modifier.padding(
      start = 12.dp,
      top = 8.dp,
      end = 12.dp
    )
      .fillMaxWidth()
      .clickable { selectSuggestion(onSelect, suggestionModel) }
  ) {
    Text(
      suggestionModel.title,
      color = ThemeAccessors.contentColors.textPrimary,
      style = TextStyleGroupH.textStyleA
    )
    Text(
      suggestionModel.subTitle,
      color = ThemeAccessors.contentColors.textSecondary,
      style = TextStyleGroupG.textStyleA
    )
  }
}

private fun selectSuggestion(onSelect: (SuggestionModel) -> Unit, suggestionModel: SuggestionModel) {
  onSelect(suggestionModel)
}

@Composable
fun SuggestionsDropDown(
  showDropDown: Boolean,
  suggestionsViewModel: SuggestionsViewModel,
  closeDropDown: () -> Unit,
  onSelect: (SuggestionModel) -> Unit
) {
  // Keyed on a constant, so the load runs once when the dropdown enters composition rather than on
  // every recomposition, and it is cancelled if the dropdown leaves composition.
  LaunchedEffect(true) {
    suggestionsViewModel.loadRecentSearches()
  }

  // Starts as an empty list until the flow emits, so the panel stays hidden instead of waiting for
  // data.
  val recentSearches by suggestionsViewModel.getMutableRecentSearches().collectAsState(
    initial = emptyList()
  )

  val suggestions by suggestionsViewModel.suggestions.collectAsState()

  // Hidden when closed, and also when open with both lists empty, so an empty panel never appears.
  AnimatedVisibility(
    visible = showDropDown && (suggestions.isNotEmpty() || recentSearches.isNotEmpty()),
  ) {
    Surface(
      modifier = Modifier.padding(start = 50.dp, end = 12.dp)
        .fillMaxWidth(),
      shape = RoundedCornerShape(10.dp),
      elevation = 8.dp
    ) {
      LazyColumn(
        modifier = Modifier.padding(bottom = 5.dp)
      ) {
        buildSuggestionItems(suggestionsViewModel, recentSearches, closeDropDown, onSelect)
      }
    }
  }
}

// Suggestions take precedence; recent searches are shown only when there are no suggestions.
private fun LazyListScope.buildSuggestionItems(
  suggestionsViewModel: SuggestionsViewModel,
  recentSearches: List<SuggestionModel>,
  closeDropDown: () -> Unit,
  onSelect: (SuggestionModel) -> Unit
) {
  if(suggestionsViewModel.suggestions.value.isNotEmpty()) {
    items(suggestionsViewModel.suggestions.value, contentType = { null }) {
      // Closes the dropdown first, then passes this row's item on, so onSelect runs after the
      // dropdown has been told to hide.
      DropDownRow(it) { closeDropDown(); onSelect(it) }
    }
  } else if(recentSearches.isNotEmpty()) {
    items(recentSearches, contentType = { null }) {
      DropDownRow(it) { closeDropDown(); onSelect(it) }
    }
  }
}
