/*
 * Transform for the combine step. It ignores the array of latest values and emits the same
 * captured group every time.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.FlowCollector
import adform.viewdata.GroupViewData

/**
 * transform in updateCarParametersViewData
 */
class SyiMainViewModelUpdateCarParametersViewDataInlinedCombine13(
    private val groupViewData: GroupViewData
) {
    suspend operator fun invoke(collector: FlowCollector<GroupViewData>, array: Array<Any?>) {
        collector.emit(groupViewData)
    }
}
