package com.ebay.app.syi.adform.ui.main

import adform.viewdata.GroupViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for listing first flow. Extracts first element from pair.
 */
class ListingFirstCollector(
    private val downstream: FlowCollector<GroupViewData>
) : FlowCollector<Pair<GroupViewData, *>> {
    override suspend fun emit(value: Pair<GroupViewData, *>) {
        val groupViewData = value.first

        // Emits one group for every upstream pair, with no filtering or deduplication.
        downstream.emit(groupViewData)
    }
}
