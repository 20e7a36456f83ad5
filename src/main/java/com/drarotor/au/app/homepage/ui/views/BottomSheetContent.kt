/*
 * Puts the location-request modal inside a bottom sheet. When the modal's action fires, the view
 * model records that location permission was requested, and the sheet is then hidden from the
 * caller's coroutine scope.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import location.ui.LocationRequestModal

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ColumnScope.BottomSheetContent(
    model: HomePageViewModel,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
) {
    LocationRequestModal {
        onBottomSheetAction(model, scope, sheetState)
    }
}

@OptIn(ExperimentalMaterialApi::class)
private fun onBottomSheetAction(
    model: HomePageViewModel,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
) {
    model.markLocationPermissionRequested()
    // Hiding suspends while the sheet animates, so it runs in a launched coroutine. The visibility
    // check skips hiding a sheet that is already hidden.
    scope.launch {
        if (sheetState.isVisible) {
            sheetState.hide()
        }
    }
}
