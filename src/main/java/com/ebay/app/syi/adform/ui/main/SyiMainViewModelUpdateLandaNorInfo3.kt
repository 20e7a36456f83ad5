/*
 * When needLoading is true, this puts the LandaNor view data into its loading state; when it is
 * false, it does nothing. It never emits to the collector it receives, so its only effect is that
 * state change.
 */
package com.ebay.app.syi.adform.ui.main

import kotlinx.coroutines.flow.FlowCollector
import app.adform.landanor.LandaNorState
import app.adform.landanor.LandaNorViewData
import adform.viewdata.GroupViewData

/**
 * Sets the loading state in updateLandaNorInfo when needLoading is set.
 */
internal class SyiMainViewModelUpdateLandaNorInfo3(
    private val needLoading: Boolean,
    private val landaNorViewData: LandaNorViewData
) {
    suspend operator fun invoke(collector: FlowCollector<Pair<GroupViewData, Boolean>>) {
        if (needLoading) {
            landaNorViewData.setState(LandaNorState.LoadingState)
        }
    }
}
