/*
 * Collector that handles each upstream value in order. It first sets the value as the LandaNor
 * view data's state, then passes the unchanged group paired with true downstream.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.FlowCollector
import app.adform.landanor.LandaNorState
import app.adform.landanor.LandaNorViewData
import adform.viewdata.GroupViewData

/**
 * transform in updateLandaNorInfo
 */
class SyiMainViewModelUpdateLandaNorInfoInlinedMap12(
    private val collector: FlowCollector<Pair<GroupViewData, Boolean>>,
    private val landaNorViewData: LandaNorViewData,
    private val groupViewData: GroupViewData
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Throws ClassCastException if upstream emits anything other than a LandaNorState.
        val landaNor = value as LandaNorState
        // The state is set before emitting, so downstream code already sees the updated LandaNor
        // view data.
        landaNorViewData.setState(landaNor)
        return collector.emit(groupViewData to true)
    }
}
