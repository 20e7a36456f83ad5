package com.ebay.app.syi.common.repository

import app.adform.landanor.LandaNorState
import app.pricing.suggestion.LandaNorResponse
import app.syi.fielditem.UrlParameterInfo
import com.ebay.app.syi.adform.ui.dynamicviews.landanor.ConfidenceLevel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects on the flow for the call to retrieve price suggestions.
 *
 * Handles processing the API response to determine the state of the price suggestion flow.
 *
 * Data is then saved to the FalconPapiRepository, followed by notifying any observers with the updated state.
 */
class PriceSuggestStateCollector(
    private val downstream: FlowCollector<LandaNorState>,
    private val repository: FalconPapiRepository,
    private val key: UrlParameterInfo,
) : FlowCollector<LandaNorResponse> {

    /**
     * A status other than exactly "success" is mapped to ErrorState. The result is stored in the
     * repository before observers are notified, so the repository already holds the state any
     * observer receives.
     */
    override suspend fun emit(value: LandaNorResponse) {
        val state =
            if (value.status == "success") {
                // A success response must carry midRange, lowMidRange and highMidRange. If any is
                // null, NullPointerException is thrown before anything is stored.
                LandaNorState.SuccessState(
                    value.midRange!!,
                    ConfidenceLevel.fromValue(value.confidence),
                    value.lowMidRange!! to value.highMidRange!!,
                )
            } else {
                // On failure, message and tip must both be non-null or NullPointerException is
                // thrown.
                LandaNorState.ErrorState(value.message!!, value.tip!!)
            }
        repository.priceSuggestions[key] = state
        downstream.emit(state)
    }
}
