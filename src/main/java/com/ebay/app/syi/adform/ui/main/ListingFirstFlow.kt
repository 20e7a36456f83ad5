package com.ebay.app.syi.adform.ui.main

import adform.viewdata.GroupViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the GroupViewData held as the first element of each Pair.
 */
class ListingFirstFlow(
    private val upstream: Flow<Pair<GroupViewData, *>>
) : Flow<GroupViewData> {
    /**
     * The second element is ignored and may be of any type, hence the star projection.
     */
    override suspend fun collect(collector: FlowCollector<GroupViewData>) {
        upstream.collect(ListingFirstCollector(collector))
    }
}
