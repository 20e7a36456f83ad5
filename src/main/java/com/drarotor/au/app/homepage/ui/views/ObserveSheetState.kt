/*
 * Turns a bottom sheet's current value into a snapshot flow and hands every change to a
 * BottomSheetStateCollector, which notifies the view model.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.snapshotFlow
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun observeSheetState(
    modalSheetState: ModalBottomSheetState,
    viewModel: HomePageViewModel

) {
    // snapshotFlow re-reads currentValue on snapshot changes and emits only values that differ
    // from the previous one. Collecting suspends until the calling coroutine is cancelled.
    val flow = snapshotFlow { modalSheetState.currentSheetValue() }
    flow.collect(BottomSheetStateCollector(viewModel))
}

@ExperimentalMaterialApi
private fun ModalBottomSheetState.currentSheetValue() = currentValue
