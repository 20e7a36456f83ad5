package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Extracts the boolean from a Pair (second element).
 */
class LatestPriceFlow(
    private val upstream: Flow<Pair<Any?, Boolean>>
) : Flow<Boolean> {
    /**
     * Drops the first pair element. Each upstream pair yields exactly one Boolean.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LatestPriceCollector(collector))
    }
}
