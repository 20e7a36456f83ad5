/*
 * Acts as a flow collector for bottom-sheet values. For each emitted value it marks location
 * permission as requested on the view model.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetStateCollector(
    private val viewModel: HomePageViewModel
) : FlowCollector<ModalBottomSheetValue> {

    override suspend fun emit(value: ModalBottomSheetValue) {
        onSheetStateChanged(value)
    }

    /**
     * Runs once per emission, so each new sheet value reaches the view model again.
     */
    private suspend fun onSheetStateChanged(value: ModalBottomSheetValue) {
        viewModel.markLocationPermissionRequested()
    }
}
