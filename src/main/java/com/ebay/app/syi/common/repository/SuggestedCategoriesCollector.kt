package com.ebay.app.syi.common.repository

import category.SuggestedCategoriesResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects on the flow for the call to retrieve suggested categories.
 *
 * Handles processing the API response to retrieve the suggestions for categories.
 *
 * Data is then saved to the FalconPapiRepository, followed by notifying any observers with the updated state.
 */
class SuggestedCategoriesCollector(
    private val downstream: FlowCollector<List<String>>,
    private val repository: FalconPapiRepository,
    private val query: String,
) : FlowCollector<SuggestedCategoriesResponse> {

    override suspend fun emit(value: SuggestedCategoriesResponse) {
        val categoryIds = value.categories

        // Entries are keyed by the raw query string, so repeating a query overwrites its earlier
        // entry. Storing happens before downstream sees the list.
        repository.categorySuggestions[query] = categoryIds
        downstream.emit(categoryIds)
    }
}
