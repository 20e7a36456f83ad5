/*
 * Emits the captured group view data to the given collector, once for each invocation.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.FlowCollector
import adform.viewdata.GroupViewData

class SyiMainViewModelUpdateCarParametersViewDataInlinedInCoroutineFlow1(
    private val groupViewData: GroupViewData
) {
    suspend operator fun invoke(collector: FlowCollector<GroupViewData>) {
        collector.emit(groupViewData)
    }
}
