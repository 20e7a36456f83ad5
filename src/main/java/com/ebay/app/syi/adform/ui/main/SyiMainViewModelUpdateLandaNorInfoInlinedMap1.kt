/*
 * A map-style flow. Collecting it collects upstream through an InlinedMap12 collector, which turns
 * each upstream value into a view-data state update and a pair for the downstream collector.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.adform.landanor.LandaNorViewData
import adform.viewdata.GroupViewData

/**
 * transform in updateLandaNorInfo
 */
class SyiMainViewModelUpdateLandaNorInfoInlinedMap1(
    private val upstream: Flow<Any?>,
    private val landaNorViewData: LandaNorViewData,
    private val groupViewData: GroupViewData
) : Flow<Pair<GroupViewData, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Pair<GroupViewData, Boolean>>) {
        // Nothing upstream runs until collect is called, and each collect call collects upstream
        // again.
        return upstream.collect(
            SyiMainViewModelUpdateLandaNorInfoInlinedMap12(
                collector,
                landaNorViewData,
                groupViewData
            )
        )
    }
}
