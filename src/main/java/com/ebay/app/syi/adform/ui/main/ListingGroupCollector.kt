package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.adform.viewmodel.fillFromMap
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import adform.viewdata.CategoryViewData
import adform.viewdata.GroupViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for listing group flow. Applies updates to each emitted group.
 */
class ListingGroupCollector(
    private val downstream: FlowCollector<GroupViewData>,
    private val sharedViewModel: SellYourItemSharedViewModel,
    private val viewModel: SyiMainViewModel
) : FlowCollector<GroupViewData> {
    override suspend fun emit(group: GroupViewData) {
        // Enable category selection if paid listing is active
        if (sharedViewModel.isPaidListingActive()) {
            // Only the first CategoryViewData in the group is enabled. If the group has none,
            // nothing changes.
            val category = findFirstOfType(CategoryViewData::class, group, TruePredicateA)
            category?.isSelectionEnabled = true
        }

        // Fill group from extra parameters
        val parameters = viewModel.getExtraParameters()
        // Filling runs after the category step, so it sees the group with category selection
        // already enabled.
        val filledGroup = group.fillFromMap(parameters)

        downstream.emit(filledGroup)
    }
}
