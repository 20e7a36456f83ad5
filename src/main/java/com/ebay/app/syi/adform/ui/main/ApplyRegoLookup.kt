package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo2
import adform.viewdata.GroupViewData

/**
 * Publishes the registration lookup result on the shared view model and returns the group unchanged.
 */
suspend fun applyRegoLookup(
    groupViewData: GroupViewData,
    regoLookup: VehicleInfo2?,
    sharedViewModel: SellYourItemSharedViewModel
): GroupViewData {
    // set registration lookup state on the shared view model
    regoLookup?.let { sharedViewModel.getRegoLookupState().l(it) }
    // The group is returned as passed. A null regoLookup skips the shared-state update and leaves
    // any earlier value in place.
    return groupViewData
}
