/*
 * Builds the search results screen as a state machine over the screen state held by
 * SearchViewModel, which switches between a tabs screen of recent and saved searches, a
 * suggested-searches screen and the results screen. Query, suggestions and screen state are
 * collected as Compose state. On each recomposition, the current query and suggestions can move
 * the screen between tabs and suggestions, and the click origin is carried across each switch. The
 * top bar is picked from a feature check and the current screen, and the body renders whichever
 * screen matches the state. Selections in the tabs and suggestions screens write keyword, category
 * or parameters into SearchViewModel, copy the parameters into RefineViewModel, switch to results
 * and record a tracking event.
 */
package com.ebay.app.srp.ui.views

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import com.ebay.app.domain.savedsearches.ui.SavedSearchesViewModel
import com.ebay.app.srp.ui.ClickOrigin
import app.search.navigation.SearchScreenAction as SrpScreenState
import com.ebay.app.srp.ui.viewmodels.FiltersViewModel
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.search_suggestions.ui.SuggestedSearchesScreen
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import com.velderex.pickercategorylocation.ListType
import kotlinx.coroutines.launch
import textutils.keywordOrNull

@Composable
fun SrpScreen(
    viewModel: SearchViewModel,
    refineViewModel: RefineViewModel,
    filtersViewModel: FiltersViewModel,
    savedSearchesViewModel: SavedSearchesViewModel,
    suggestionsViewModel: SuggestionsViewModel,
    onRefineClicked: (origin: String) -> Unit,
    openPicker: (listType: ListType) -> Unit,
    onSaveSearchClicked: (context: Context, searchParams: SearchParameters?) -> Unit,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    // Can be null, so every hide below goes through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered once and kept across recompositions and saved-state restores; later reads go
    // through its value property, so writes made by the view model show up here.
    val searchParamsState by rememberSaveable { mutableStateOf(viewModel.getSearchParametersStateViewValue()) }
    val query by viewModel.getSearchQueryFlow().collectAsState()
    val suggestions by suggestionsViewModel.suggestions.collectAsState()
    // May be null (see the null branch below); because it is a delegated property, Kotlin cannot
    // smart-cast it, so each branch casts explicitly.
    val screen by viewModel.getScreenStateView().collectAsState()

    val savedSearchDeleteError by savedSearchesViewModel.banner.collectAsState()


    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()

    // Keyed on Unit, so collection starts once when SrpScreen enters composition and is cancelled
    // when it leaves; each ad count emitted becomes a toast.
    LaunchedEffect(Unit) {
        viewModel.getAdsCountFlow().collect(ResultCountToaster(context))
    }

    // Restarts only when isError changes value, so a second error is shown only after the flag has
    // been false in between; clearBanner is called right after the snackbar is launched, without
    // waiting for it.
    LaunchedEffect(savedSearchDeleteError.isError) {
        if (savedSearchDeleteError.isError) {
            scope.launch { scaffoldState.snackbarHostState.showSnackbar(savedSearchDeleteError.message) }
            savedSearchesViewModel.clearBanner()
        }
    }

    // Switching rules, checked in order, with the origin kept: tabs with query "ab" and some
    // suggestions go to suggestions; an empty query on suggestions goes back to tabs; a query of
    // three or more characters such as "abc" with no suggestions goes back to tabs, while "ab"
    // with none stays on suggestions.
    if (suggestions.isNotEmpty() && query.isNotEmpty() && screen is SrpScreenState.TabsScreenState) {
        viewModel.setScreenState(SrpScreenState.SuggestedSearches((screen as SrpScreenState.TabsScreenState).clickOrigin))
    } else if (query.isEmpty() && screen is SrpScreenState.SuggestedSearches) {
        viewModel.setScreenState(SrpScreenState.TabsScreenState((screen as SrpScreenState.SuggestedSearches).clickOrigin))
    } else if(suggestions.isEmpty() && (query.length > 2) && screen is SrpScreenState.SuggestedSearches) {
        // No suggestions for a longer query: go back to the tabs screen
        viewModel.setScreenState(SrpScreenState.TabsScreenState((screen as SrpScreenState.SuggestedSearches).clickOrigin))
    }

    // The IME and navigation bar padding keep the whole screen, top bar included, above the
    // keyboard and system navigation bar.
    Scaffold(
        modifier = Modifier
            .semantics { isTraversalGroup = true }
            .testTag("srpScreen")
            .imePadding()
            .navigationBarsPadding(),
        scaffoldState = scaffoldState,
        topBar = {
            Column {
                /**
                 * Toggle between the search options top bars and the old SrpTopAppBar
                 */
                if (!viewModel.isTopbarSearchOptionsEnabled()) {
                    // On refresh, the screen moves to results first, then the query is cleared and
                    // the refresh counter bumped.
                    SrpTopAppBar(
                        searchParameters = searchParamsState,
                        onViewChange = { viewModel.setCategoryChanged(it) },
                        onRefresh = {
                            viewModel.setScreenState(SrpScreenState.SearchResultsState)
                            viewModel.clearSearchQuery()
                            viewModel.incrementRefreshCounter()
                        },
                        viewModel = viewModel,
                        onBackClick = onBackClick,
                    )
                } else if (screen is SrpScreenState.SearchResultsState) {
                    /**
                     * Show the redesigned top bar on the search results screen
                     */
                    SrpTopBarRedesign(
                        query = query,
                        searchParameters = searchParamsState,
                        onViewChange = { viewModel.setCategoryChanged(it) },
                        onTopBarClicked = { isBrowse ->
                            viewModel.setScreenState(SrpScreenState.TabsScreenState(
                                if (isBrowse) ClickOrigin.RESULTS_BROWSE_LIST else ClickOrigin.RESULTS_SEARCH_LIST
                            ))
                        },
                        onRefresh = {
                            viewModel.setScreenState(SrpScreenState.SearchResultsState)
                            viewModel.clearSearchQuery()
                            viewModel.incrementRefreshCounter()
                        },
                        viewModel = viewModel,
                        onBackClick = onBackClick,
                    )
                } else {
                    /**
                     * Search options top bar for the tabs and suggested searches screens
                     */
                    val clickOrigin = if (screen is SrpScreenState.SuggestedSearches) {
                        (screen as SrpScreenState.SuggestedSearches).clickOrigin
                    } else {
                        (screen as? SrpScreenState.TabsScreenState)?.clickOrigin ?: ClickOrigin.RESULTS_SEARCH_LIST
                    }
                    // On refresh, the location is reset and the current query is written both as
                    // the search query and as the keyword before results are shown.
                    SearchOptionsTopBar(
                        searchParameters = searchParamsState,
                        onViewChange = { viewModel.setCategoryChanged(it) },
                        onRefresh = {
                            viewModel.resetLocation()
                            viewModel.updateSearchQuery(query)
                            viewModel.setKeyword(query)
                            viewModel.setScreenState(SrpScreenState.SearchResultsState)
                        },
                        searchViewModel = viewModel,
                        suggestionsViewModel = suggestionsViewModel,
                        clickOrigin = clickOrigin,
                        onBackClick = onBackClick,
                    )
                }
            }
        },
        snackbarHost = { hostState ->
            SnackbarHost(hostState)
        }) { contentPadding ->
            val coroutineScope = rememberCoroutineScope()
            // ErrorState and a null screen render an empty body.
            when (screen) {
                is SrpScreenState.SearchResultsState -> {
                    // Runs on every recomposition of the results branch; only a non-null result is
                    // pushed into the query flow.
                    val keyword = keywordOrNull(searchParamsState.value.keyword)
                    if (keyword != null) {
                        viewModel.updateSearchQuery(keyword)
                    }
                    // Only the V2 screen also gets filtersViewModel.
                    if (viewModel.isNewSrpV2Enabled()) {
                        SearchResultsScreenV2(
                            viewModel,
                            refineViewModel,
                            filtersViewModel,
                            onRefineClicked,
                            openPicker,
                            onSaveSearchClicked
                        )
                    } else {
                        SearchResultsScreen(
                            viewModel,
                            refineViewModel,
                            onRefineClicked,
                            openPicker,
                            onSaveSearchClicked
                        )
                    }
                }

                is SrpScreenState.TabsScreenState -> TabsComponent(
                    onRecentSearchItemClicked = { searchQuery ->
                        keyboardController?.hide()
                        viewModel.setKeyword(searchQuery.title)
                        if (searchParamsState.value.keyword.isNotEmpty()) {
                            // The keyword is read back from searchParamsState after setKeyword, so
                            // the query flow is updated only when the stored keyword is not empty;
                            // tracking below reads category and keyword from the same state after
                            // setCategory.
                            viewModel.updateSearchQuery(searchParamsState.value.keyword)
                        }
                        viewModel.setCategory(searchQuery.categoryId)
                        refineViewModel.setSearchParameters(viewModel.getSearchParameters())
                        viewModel.setScreenState(SrpScreenState.SearchResultsState)
                        viewModel.trackRecentSearch(
                            (screen as SrpScreenState.TabsScreenState).clickOrigin,
                            searchParamsState.value.categoryId,
                            searchParamsState.value.keyword
                        )
                    },
                    onSavedSearchItemClicked = { savedSearch ->
                        keyboardController?.hide()
                        if ((savedSearch.id.toIntOrNull() ?: 0) != 0) {
                            // Only ids that parse to a non-zero Int load parameters: "42" loads,
                            // while "abc" or "0" skip straight to tracking, which happens in every
                            // case.
                            coroutineScope.launch {
                                // Suspends to fetch the saved search's parameters, so the steps
                                // below run only after they arrive.
                                val params = suggestionsViewModel.getSearchParameters(savedSearch.id.toInt())
                                // "All listings" leaves the query untouched here and is tracked as
                                // an empty title below.
                                if (savedSearch.title != "All listings")
                                    viewModel.updateSearchQuery(savedSearch.title)
                                // The same fetched parameters go to both view models before the
                                // screen switches, so results and refine start from one set.
                                viewModel.updateSearchParameters(params)
                                refineViewModel.setSearchParameters(params)
                                viewModel.setScreenState(SrpScreenState.SearchResultsState)
                            }
                        }
                        val title = if (savedSearch.title != "All listings") savedSearch.title else ""
                        viewModel.trackSavedSearch(
                            (screen as SrpScreenState.TabsScreenState).clickOrigin,
                            searchParamsState.value.categoryId,
                            title
                        )
                    },
                    savedSearchesViewModel = savedSearchesViewModel
                )


                is SrpScreenState.SuggestedSearches -> {
                    // The coroutine body runs after the launch is dispatched, while the tracking
                    // call after it runs right away in the click handler.
                    SuggestedSearchesScreen(onSelect = { sugestion ->
                        keyboardController?.hide()
                        coroutineScope.launch {
                            // Query, category and term are set before submitSearch, so the
                            // submitted search uses them.
                            viewModel.updateSearchQuery(sugestion.title)
                            viewModel.setCategory(sugestion.categoryId)
                            viewModel.setKeyword(sugestion.keyword)
                            // Copies a snapshot of SearchViewModel's parameters, taken after
                            // category and keyword are set, into the refine view model.
                            refineViewModel.setSearchParameters(viewModel.getSearchParameters())
                            viewModel.setScreenState(SrpScreenState.SearchResultsState)
                        }
                        viewModel.trackAutosuggestionSearch(
                            (screen as SrpScreenState.SuggestedSearches).clickOrigin,
                            searchParamsState.value.categoryId,
                            sugestion.title
                        )
                    })
                }

                is SrpScreenState.ErrorState -> {
                }

                // A null screen state renders nothing.
                null -> {
                }

            }
    }
}
