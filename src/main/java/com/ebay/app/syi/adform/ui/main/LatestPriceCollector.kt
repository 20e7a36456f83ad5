package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for latest price flow. Emits the second element (Boolean) of the input pair.
 */
class LatestPriceCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Pair<Any?, Boolean>> {
    override suspend fun emit(value: Pair<Any?, Boolean>) {
        // Repeated values are emitted again, because nothing here removes duplicates.
        downstream.emit(value.second)
    }
}
