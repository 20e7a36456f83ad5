package com.ebay.app.syi.common.repository

import category.SuggestedCategoriesResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom implementation of a flow block for the call to retrieve suggested categories.
 *
 * @property repository Repository containing the service to use for executing the call for retrieving data.
 * @property query Query to use for the search request in the service method.
 */
class SuggestedCategoriesBlock(
    private val repository: FalconPapiRepository,
    private val query: String,
) : suspend (FlowCollector<SuggestedCategoriesResponse>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<SuggestedCategoriesResponse>,
    ) {
        // One request per invocation. A failure from the service propagates to the flow's catch
        // handler and nothing is emitted.
        val response = repository.service.getSuggestedCategories(query)
        collector.emit(response)
    }
}
