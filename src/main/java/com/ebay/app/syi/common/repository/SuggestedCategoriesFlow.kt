package com.ebay.app.syi.common.repository

import category.SuggestedCategoriesResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom implementation of a flow for the call to retrieve suggested categories.
 *
 * @property upstream Upstream flow to use with the call to execute the request.
 * @property repository Repository that will be used to store/get data from the flow.
 * @property query Query to search categories for.
 */
class SuggestedCategoriesFlow(
    private val upstream: Flow<SuggestedCategoriesResponse>,
    private val repository: FalconPapiRepository,
    private val query: String
) : Flow<List<String>> {

    /**
     * Each collect wraps upstream again, so every response that upstream emits is both cached and
     * forwarded.
     */
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(
            SuggestedCategoriesCollector(
                downstream = collector,
                repository = repository,
                query = query,
            ),
        )
    }
}
