package com.ebay.app.domain.savedsearches.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.UserPrefs
import app.savedsearch.SavedSearchRegistrar
import app.savedsearches.SavedSearchCallback
import com.ebay.app.domain.savedsearches.api.SavedSearchesRepository
import com.ebay.app.domain.savedsearches.api.SearchResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Saved Searches screen.
 *
 * Manages the paginated list of saved searches, tracking page state internally.
 *
 * @param loginPrefs provides the login state and the current user's ID for scoping requests
 * @param repository fetches and deletes saved searches
 * @param navigation notifies this ViewModel when a saved search was created
 */
class SavedSearchesViewModel(
    private val loginPrefs: UserPrefs,
    private val repository: SavedSearchesRepository,
    private val navigation: SavedSearchRegistrar
) : ViewModel() {

    /** Whether the first page has been loaded. */
    var loaded: Boolean = false

    private var currentPage = 0
    private var totalCount = 0
    private var loadingMore = false
    private var nextPageJob: Job? = null

    private val _searchResults = MutableStateFlow<SavedSearchesListState?>(null)
    val searchResults: StateFlow<SavedSearchesListState?> = _searchResults

    private val _banner = MutableStateFlow(SavedSearchDeleteError())
    val banner: StateFlow<SavedSearchDeleteError> = _banner

    /** Set whenever the saved search listener reports a change. */
    private val newSearch = mutableStateOf(false)
    private val newSearchState: MutableState<Boolean> = newSearch

    init {
        registerSavedSearchListener()
    }

    /** Called once when the ViewModel is created. Keeps [newSearch] in sync with saved search notifications. */
    private fun registerSavedSearchListener() {
        navigation.setSavedSearchSuccessListener(object : SavedSearchCallback {
            override fun onSavedSearchChanged(isNewSearch: Boolean) {
                newSearch.value = isNewSearch
                // If a new search was created while the list is already loaded,
                // refresh so the new item appears immediately.
                if (isNewSearch && loaded) {
                    // Re-fetches page 0, replacing the list rather than inserting the new item.
                    loadSavedSearches()
                }
            }
        })
    }

    /**
     * Fetches the first page of saved searches. Only loads if the user is logged in;
     * otherwise the list is shown as empty.
     * Resets [currentPage] to 0 so this can be called to refresh the list.
     */
    fun loadSavedSearches() {
        // Logged-out users get the Initial state and no request is made, so no user ID is ever
        // sent for them.
        if (!loginPrefs.isLoggedIn) {
            _searchResults.value = SavedSearchesListState.Initial
            return
        }

        // Pagination is zero-based: every refresh starts again from page 0 and drops any
        // in-progress page flag.
        nextPageJob?.cancel()
        currentPage = 0
        totalCount = 0
        loadingMore = false
        _searchResults.value = SavedSearchesListState.Loading
        viewModelScope.launch {
            when (val result = repository.fetchSavedSearchesList(loginPrefs.userId, currentPage)) {
                is SearchResult.Error -> {
                    _searchResults.value = SavedSearchesListState.Error(result.errorMessage)
                }
                is SearchResult.Success -> {
                    // canLoadMore compares the items held with the server total. For example, 20
                    // items of 45 gives true; 45 of 45 gives false.
                    totalCount = result.data.totalCount
                    val items = result.data.items
                    _searchResults.value = if (items.isEmpty()) {
                        SavedSearchesListState.Initial
                    } else {
                        SavedSearchesListState.Success(
                            SavedSearchesListSuccess(
                                items = items,
                                currentPage = currentPage,
                                canLoadMore = items.size < totalCount
                            )
                        )
                    }
                    // Set only after a successful fetch, so the listener's auto-refresh does
                    // nothing until one load has succeeded.
                    loaded = true
                }
            }
        }
    }

    fun clearBanner() {
        // Resetting isError lets showErrorBanner display the next error.
        _banner.value = SavedSearchDeleteError(isError = false, message = "")
    }

    /**
     * Fetches the next page of saved searches and appends them to the current list.
     * No-ops if a page load is already in progress or if [SavedSearchesListSuccess.canLoadMore] is false.
     */
    fun loadNextPage() {
        // The flag is set before the coroutine starts, so a second scroll trigger cannot fetch the
        // same page twice.
        if (loadingMore) return
        val current = _searchResults.value
        if (current !is SavedSearchesListState.Success || !current.data.canLoadMore) return

        loadingMore = true

        _searchResults.update { state ->
            if (state is SavedSearchesListState.Success) {
                state.copy(data = state.data.copy(isLoadingMore = true))
            } else state
        }

        // currentPage advances only on success, so a failed page is requested again on the next
        // call.
        val nextPage = currentPage + 1
        nextPageJob = viewModelScope.launch {
            when (val result = repository.fetchSavedSearchesList(loginPrefs.userId, nextPage)) {
                is SearchResult.Error -> {
                    loadingMore = false
                    _searchResults.update { state ->
                        if (state is SavedSearchesListState.Success) {
                            state.copy(data = state.data.copy(isLoadingMore = false))
                        } else state
                    }
                }
                is SearchResult.Success -> {
                    // Updated before the state is built so the emitted currentPage matches the
                    // page just appended.
                    currentPage = nextPage
                    loadingMore = false
                    _searchResults.update { state ->
                        if (state is SavedSearchesListState.Success) {
                            // New items are appended in order. For example, 20 held plus 20
                            // fetched gives 40 of 45, so more can load.
                            val mergedItems = state.data.items + result.data.items
                            SavedSearchesListState.Success(
                                SavedSearchesListSuccess(
                                    items = mergedItems,
                                    currentPage = currentPage,
                                    canLoadMore = mergedItems.size < totalCount
                                )
                            )
                        } else state
                    }
                }
            }
        }
    }

    /**
     * Deletes a saved search and removes it from the list. Marks the target row as loading
     * while the request is in-flight. On error, updates [banner] with the error message
     * and clears the row's loading state.
     */
    fun deleteSavedSearch(savedSearchId: String) {
        updateSavedSearchLoading(savedSearchId, true)
        viewModelScope.launch {
            when (val result = repository.deleteSavedSearch(loginPrefs.userId, savedSearchId)) {
                is SearchResult.Error -> {
                    showErrorBanner(result.errorMessage)
                    updateSavedSearchLoading(savedSearchId, false)
                }
                is SearchResult.Success -> {
                    removeFromList(savedSearchId)
                }
            }
        }
    }

    /**
     * Removes a single item from the list after a successful delete, without a network call.
     */
    private fun removeFromList(savedSearchId: String) {
        _searchResults.update { state ->
            if (state is SavedSearchesListState.Success) {
                val remainingItems = state.data.items.filter { it.id != savedSearchId }
                // Keeps canLoadMore in step with the server total after one item is gone.
                totalCount = (totalCount - 1).coerceAtLeast(0)
                // An emptied list shows the same Initial state as an empty first page.
                if (remainingItems.isEmpty()) {
                    SavedSearchesListState.Initial
                } else {
                    SavedSearchesListState.Success(
                        state.data.copy(
                            items = remainingItems,
                            canLoadMore = remainingItems.size < totalCount
                        )
                    )
                }
            } else state
        }
        if (_searchResults.value == SavedSearchesListState.Initial && totalCount > 0) {
            loadSavedSearches()
        }
    }

    private fun showErrorBanner(message: String) {
        // Only the first error is shown; later errors are dropped until clearBanner is called.
        if (!_banner.value.isError) {
            _banner.update { it.copy(isError = true, message = message) }
        }
    }

    /**
     * Has no effect unless the list is in the Success state. canLoadMore and isLoadingMore are
     * kept.
     */
    private fun updateSavedSearchLoading(savedSearchId: String, isLoading: Boolean) {
        _searchResults.update { state ->
            if (state is SavedSearchesListState.Success) {
                val updatedItems = state.data.items.map {
                    if (it.id == savedSearchId) it.copy(isLoading = isLoading) else it
                }
                SavedSearchesListState.Success(state.data.copy(items = updatedItems))
            } else state
        }
    }
}
