/*
 * Builds a search results screen as a Scaffold whose floating button passes refine requests back
 * to the caller and whose top bar shows a row of suggested categories when the view model has any.
 * Picking a suggestion follows a fixed order: it writes the category into the search view model,
 * copies the resulting search parameters into the refine view model, and then records a tracking
 * event.
 */
package com.ebay.app.srp.ui.views

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ebay.app.srp.ui.viewmodels.FiltersViewModel
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.velderex.pickercategorylocation.ListType
import app.theme.ThemeAccessors

@Composable
internal fun SearchResultsScreenV2(
    viewModel: SearchViewModel,
    refineViewModel: RefineViewModel,
    filtersViewModel: FiltersViewModel,
    onRefineClicked: (canScrollUp: String) -> Unit,
    openPicker: (type: ListType) -> Unit,
    onSaveSearchClicked: (context: Context, searchParameters: SearchParameters) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberSaveable runs its initializer only when nothing is remembered or restored, so the
    // view model getter is read once and later recompositions keep the same state holder.
    val searchResultsState = rememberSaveable { mutableStateOf(viewModel.getSearchParametersStateViewValue()) }
    // Delegated with by, so suggestionsState is the stored value itself; its own value property is
    // what the top bar checks and passes on, so updates must arrive through that object rather
    // than through this holder.
    val suggestionsState by rememberSaveable { mutableStateOf(viewModel.getCategorySuggestionsStateView()) }

    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = { onRefineClicked("FloatingActionButton") },
                backgroundColor = ThemeAccessors.elevationScheme.highlight) {
                // With contentDescription null, accessibility services get no label for this
                // button.
                Icon(Icons.Filled.List, contentDescription = null)
            }
        },
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        topBar = {
            Column {
                // suggestions row
                if (suggestionsState.value.isNotEmpty()) {
                    // The row is rendered only for a non-empty list, so it never shows just its
                    // label. On a click, setCategory runs first, so the getSearchParameters call
                    // that follows reads the parameters after the category change, and those are
                    // handed to the refine view model; tracking with the clicked id and name comes
                    // last.
                    SuggestedCategoriesRowContainer(suggestionsState.value,
                        onCategoryClicked = {categoryId, categoryName ->
                            viewModel.setCategory(categoryId)
                            refineViewModel.setSearchParameters(viewModel.getSearchParameters())
                            viewModel.trackResultsSearchList(
                                categoryId = categoryId,
                                categoryName = categoryName
                            )
                        })
                }
            }
        },
        bottomBar = {},
        snackbarHost = {})
    {
    }
}
