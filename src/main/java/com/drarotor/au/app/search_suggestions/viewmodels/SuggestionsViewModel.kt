/*
 * Turns typed queries into suggestion lists and keeps a capped, de-duplicated history of saved
 * searches in a local repository. Typed text goes through fetchSuggestions, which fetches on the
 * IO dispatcher, and buildSuggestionList then publishes the result to the suggestions flow. Saved
 * searches are read by loadRecentSearches, which maps them into SuggestionModel entries and
 * updates both mutableRecentSearches and uiState. saveSearch inserts a row, removes older rows
 * with identical parameters and trims the history to the limit. getSearchParameters rebuilds
 * SearchParameters from one stored row.
 */
package com.drarotor.au.app.search_suggestions.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import category.repository.CategoryRepository
import app.recentsearches.AttributesJsonMapper
import app.recentsearches.RecentSearchesModel
import app.recentsearches.RecentSearchesRepository
import app.suggestion.SuggestionsList
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import com.drarotor.au.app.search_suggestions.api.SuggestionsRepository
import com.drarotor.au.app.search_suggestions.ui.SearchState
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import suggestions.SuggestionModel

/**
 * Shares state with its callers through StateFlows only: suggestions for live query results,
 * mutableRecentSearches and uiState for history, and recentSearchesFlow for the raw rows.
 */
class SuggestionsViewModel(
        private val suggestionsRepository: SuggestionsRepository,
        private val locationRepository: LocationRepository,
        private val categoryRepository: CategoryRepository,
        private val databaseRepository: RecentSearchesRepository,
        private val dispatcherProvider: CoroutineDispatchers
) : ViewModel() {

    /**
     * History limit used by the trimming check in saveSearch; getMaxSavedSearches exposes the same
     * value.
     */
    private val maxSavedSearches: Int = 10

    private var mutableSuggestions = MutableStateFlow<List<SuggestionModel>>(emptyList())
    val suggestions: StateFlow<List<SuggestionModel>> = mutableSuggestions
    /**
     * Holds the latest fetch so that a newer query can cancel it. This ensures only the most
     * recent query's results reach buildSuggestionList.
     */
    private var suggestionsJob: Job? = null

    private var mutableRecentSearches = MutableStateFlow<List<SuggestionModel>>(emptyList())
    /**
     * Returns the mutable flow itself, so callers can also write to the list that
     * loadRecentSearches fills.
     */
    fun getMutableRecentSearches(): MutableStateFlow<List<SuggestionModel>> {
        return mutableRecentSearches
    }

    /**
     * Starts as Loading. Only loadRecentSearches moves it to Success, Empty or Error.
     */
    private val uiState = MutableStateFlow<SearchState>(SearchState.Loading)
    private val uiStateFlow: StateFlow<SearchState> = uiState

    /**
     * WhileSubscribed(5000) keeps the repository flow collected for 5000 ms after the last
     * subscriber leaves. The listed initialValue is a one-element list that readers see before the
     * repository emits.
     */
    private val recentSearchesFlow: StateFlow<List<RecentSearchesModel>> = databaseRepository.searches
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = listOf(RecentSearchesModel(
                0,
                0L,
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                0,
                "",
                false,
                HashMap<String, String>()
            ))
        )

    /**
     * Set to false on the first mapped emission in loadRecentSearches, and overridden by
     * setLoading.
     */
    private var loading = true // Initially true, data is loading

    fun loadRecentSearches() {
        // Collection keeps running as long as the repository flow stays open. Each emission
        // replaces the whole list and the state.
        viewModelScope.launch {
            try {
                databaseRepository.searches
                    .map {
                        // Perform transformations to UI models on a background thread
                        mapRecentSearches(it)
                    }
                    .flowOn(Dispatchers.IO) // Ensures the above map runs on a background thread
                    .collect { mappedSearches ->
                        // Update UI state based on the mapped data
                        mutableRecentSearches.value = mappedSearches
                        // Example: an emission of zero rows gives Empty, while three rows give
                        // Success holding those three mapped models.
                        uiState.value = if (mappedSearches.isNotEmpty()) {
                            SearchState.Success(mappedSearches)
                        } else {
                            SearchState.Empty
                        }
                        loading = false
                    }
            } catch (e: Exception) {
                // Handle errors and update UI state accordingly
                Log.e("SuggestionsViewModel", "Error reading Recent Searches database", e)
                // Any exception thrown from the mapping or the collection lands here, with an
                // empty message.
                uiState.value = SearchState.Error("")
            }
            // Stop this coroutine once collection has ended
            coroutineContext.job.cancel()
        }
    }

    fun getRecentSearchesFlow(): StateFlow<List<RecentSearchesModel>> {
        return recentSearchesFlow
    }

    fun getMaxSavedSearches(): Int {
        return maxSavedSearches
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun clearSuggestions() {
        mutableSuggestions.value = emptyList()
    }

    suspend fun getSearchParameters(id: Int) : SearchParameters {
        // lateinit is safe to read below only because await() returns after the async block has
        // assigned it. If the read throws, await rethrows the exception before the field is read.
        lateinit var searchParameters: RecentSearchesModel
        CoroutineScope(Dispatchers.IO).async {
            // The stored single location id becomes a one-element list for setLocationIds.
            searchParameters = databaseRepository.getById(id)
        }.await()

        // Create SearchParamaters object
        return SearchParametersFactory2.SearchParametersBuilder()
            .setCategoryId(searchParameters.categoryId)
            .setLocationIds(listOf(searchParameters.locationId))
            .setKeyword(searchParameters.keyword)
            .setDistance(searchParameters.distance)
            .setSortType(searchParameters.sortType)
            .setAdType(searchParameters.adType)
            .setPriceType(searchParameters.priceType)
            .setMaxPrice(searchParameters.maxPrice)
            .setMinPrice(searchParameters.minPrice)
            .setRequireImages(searchParameters.requireImages)
            .setAttributes(searchParameters.attributes)
            .build()
    }

    fun deleteSearch(suggestionModel: SuggestionModel) {
        CoroutineScope(Dispatchers.IO).launch {
            // Runs outside viewModelScope, so the delete is not cancelled when the view model is
            // cleared.
            databaseRepository.deleteById(suggestionModel.id)
        }
    }

    private fun deleteRow(id: Int){
        CoroutineScope(Dispatchers.IO).launch {
            databaseRepository.deleteById(id)
        }
    }

    /** Delete items beyond limit */
    private fun deleteFirstRow() {
        CoroutineScope(Dispatchers.IO).launch {
            // Removes the row with the smallest id, if any exists. If getMinId yields null,
            // nothing is deleted.
            databaseRepository.getMinId()?.let { databaseRepository.deleteById(it) }
        }
    }

    fun saveSearch(searchParameters: SearchParameters) {
        viewModelScope.launch {
            // Takes the first location value, or "0" when the list is empty.
            val locationId = searchParameters.locationValues.takeIf { it.isNotEmpty() }?.get(0) ?: "0"

            // Save record as new search
            var rowId = 0L
            // join() waits for the insert, so rowId holds the new row's id before the duplicate
            // check compares against it.
            CoroutineScope(Dispatchers.IO).launch {
                rowId = databaseRepository.insert(
                    RecentSearchesModel(0,
                        System.currentTimeMillis(),
                        searchParameters.categoryId,
                        locationId,
                        searchParameters.histogramType,
                        searchParameters.sortType ?: "",
                        searchParameters.histogramId,
                        searchParameters.histogramRegion,
                        searchParameters.histogramCount,
                        searchParameters.histogramOffset,
                        searchParameters.histogramLabel,
                        searchParameters.histogramExpanded,
                        searchParameters.attributes)
                )
            }.join()

            // Check ID's for matching records
            databaseRepository.findMatchingIds(searchParameters.categoryId, locationId, searchParameters.histogramType, searchParameters.sortType ?: "", searchParameters.histogramId, searchParameters.histogramRegion, searchParameters.histogramCount.toString(), searchParameters.histogramOffset.toString(), searchParameters.histogramLabel, searchParameters.histogramExpanded.booleanToInt().toString(), AttributesJsonMapper.toJson(searchParameters.attributes)).collect { ids ->
                ids.forEach { id ->
                    // Remove saved duplicates
                    if (id != rowId.toInt()) {
                        // Every matching row except the one just inserted is deleted, so only the
                        // newest copy of identical parameters remains.
                        deleteRow(id)
                    }
                }
                // Cancels the collecting coroutine after the first emission of ids. The launch
                // below still starts because it runs in viewModelScope, not as a child of this
                // job.
                coroutineContext.job.cancel()
                // Limit number saved
                viewModelScope.launch {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Removes at most one row per save, and only when more than
                        // maxSavedSearches (10) rows remain once the duplicates above are not
                        // counted.
                        if (databaseRepository.searches.first().count { it.id !in ids || it.id == rowId.toInt() } > maxSavedSearches) {
                            // Example: 12 stored rows and matching ids {5, new} give 12 − 1 = 11
                            // counted rows, which is more than 10, so one row is removed. With 11
                            // stored rows the count is 10 and nothing is deleted.
                            deleteFirstRow()
                        }
                    }
                }
            }
        }
    }

    /** Fetch suggestions from endpoint */
    fun fetchSuggestions(query: String) {
        // Cancelling here drops an in-flight response for older text.
        suggestionsJob?.cancel()
        suggestionsJob = viewModelScope.launch {
            // The network call runs on the injected IO dispatcher. The list is then built back on
            // viewModelScope's dispatcher.
            val results = withContext(dispatcherProvider.ioDispatcher){ suggestionsRepository.fetchSuggestions(query) }

            buildSuggestionList(results)
        }
    }

    /**
     * Build suggestion list to display
     * @param results suggestion object
     */
    private fun buildSuggestionList(results: SuggestionsList) {
        // Category entries come first, then keyword entries, and the whole list replaces the
        // previous value.
        val suggestions = mutableListOf<SuggestionModel>()

        // Category listings
        val list = results.top5SuggestionCategories?.categories
        // Each category yields one entry titled with the shared term. Example: term "bike" with
        // category "Sports" gives title "bike" and subtitle "in Sports". A missing id gives
        // categoryId "0", and a missing name gives "in All listings".
        list?.forEach { category ->
            if (results.top5SuggestionCategories?.term != null)
                suggestions.add(
                    SuggestionModel(
                        title = results.top5SuggestionCategories!!.term!!,
                        subTitle = "in ${category.name ?: "All listings"}",
                        categoryId = category.id?.toString() ?: "0"
                    )
                )
        }

        // Keyword suggestions
        results.suggestions?.forEach { suggestion ->
            if (suggestion.term != null) {
                // Suggestions whose term is null are skipped.
                suggestions.add(SuggestionModel(title = suggestion.term!!))
            }
        }

        mutableSuggestions.value = suggestions
    }

    /**
     * Map each object to the flow model
     * @param recentSearchesList user saved searches
     */
    fun mapRecentSearches(recentSearchesList: List<RecentSearchesModel>): List<SuggestionModel> {
        // Called on Dispatchers.IO from loadRecentSearches, so the repository lookups run off the
        // main thread. Example: keyword "", category "Cars" and an unknown location give title
        // "All listings" and subtitle "in Cars | ".
        return recentSearchesList.map { recentSearch ->
            SuggestionModel(
                id = recentSearch.id,
                title = recentSearch.keyword.ifEmpty { "All listings" },
                keyword = recentSearch.keyword,
                categoryId = recentSearch.categoryId,
                subTitle = "in ${(categoryRepository.getItemById(recentSearch.categoryId) as Category?)?.name ?: "All listings"} | ${(locationRepository.getItemById(recentSearch.locationId) as Location?)?.name ?: ""}"
            )
        }
    }

    /**
     * As the user types, this function will be called with each character added or removed from the
     * search string.
     * @param query the current search text
     */
    fun onQueryTyped(query: String) {
        // Runs on every keystroke, and each call cancels the previous fetch.
        fetchSuggestions(query)
    }

    /**
     * Small helper method to convert booleans into integers
     */
    fun Boolean.booleanToInt(): Int {
        // Declared as a member extension, so it is only usable inside this class, where saveSearch
        // uses it.
        return if (this) 1 else 0
    }

}
