package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import adform.viewdata.GroupViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies updates to each emitted group:
 * 1. Enables category selection if paid listing is active
 * 2. Fills group from view model's extra parameters
 */
class ListingGroupFlow(
    private val upstream: Flow<GroupViewData>,
    private val sharedViewModel: SellYourItemSharedViewModel,
    private val viewModel: SyiMainViewModel
) : Flow<GroupViewData> {
    /**
     * A new collector is built for each collection, so the paid-listing check and extra parameters
     * are read again for every emitted group.
     */
    override suspend fun collect(collector: FlowCollector<GroupViewData>) {
        upstream.collect(ListingGroupCollector(collector, sharedViewModel, viewModel))
    }
}
