/*
 * Combines the given flows through kotlinx's internal combineInternal, which this file can reach
 * only because visibility errors are suppressed. Once every flow has produced a value, each new
 * value fills an array built by Combine1A. Combine13 then emits the same captured group for that
 * array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import adform.viewdata.GroupViewData

/**
 * Emits the group view data for each combination of the given flows.
 */
class SyiMainViewModelUpdateCarParametersViewDataInlinedCombine1(
    private val flows: Array<Flow<Any?>>,
    private val groupViewData: GroupViewData
) : Flow<GroupViewData> {

    override suspend fun collect(collector: FlowCollector<GroupViewData>) {
        val flows = flows
        val arrayFactory = SyiMainViewModelUpdateCarParametersViewDataInlinedCombine1A(flows)
        val transform = SyiMainViewModelUpdateCarParametersViewDataInlinedCombine13(groupViewData)
        collector.combineInternal(flows, arrayFactory) { array -> transform(this, array) }
    }
}
