package com.ebay.app.syi.common.repository

import app.adform.landanor.LandaNorState
import app.pricing.suggestion.LandaNorResponse
import app.syi.fielditem.UrlParameterInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom implementation of a flow for the call to retrieve price suggestions.
 *
 * @property upstream Upstream flow to use to with the call to execute the request.
 * @property repository Repository that will be used to store the results from the flow.
 * @property key Key to use when saving data onto the repository.
 */
class PriceSuggestStateFlow(
    private val upstream: Flow<LandaNorResponse>,
    private val repository: FalconPapiRepository,
    private val key: UrlParameterInfo,
) : Flow<LandaNorState> {

    /**
     * Every collect subscribes to upstream again with a new collector bound to this collector.
     * Each response is mapped and stored as it arrives, not once per flow.
     */
    override suspend fun collect(collector: FlowCollector<LandaNorState>) {
        upstream.collect(
            collector = PriceSuggestStateCollector(
                downstream = collector,
                repository = repository,
                key = key,
            ),
        )
    }
}
