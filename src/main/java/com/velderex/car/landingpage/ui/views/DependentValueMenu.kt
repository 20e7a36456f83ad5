/*
 * Lists the models of the chosen make as dropdown items, with an "All" entry first, and writes the
 * tapped label back. The make's entry is found by matching its localized label against
 * selectedMake. Choosing an item sets selectedModel, notifies the view model and closes the menu
 * through modelExpanded.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.cars.CarsLandingViewModel
import com.velderex.network.api.capi.model.DependentSupportedValue
import com.velderex.network.api.capi.model.SupportedValue

class DependentValueMenu(private val modelOptionsState: MutableState<MutableState<List<DependentSupportedValue>>>, private val selectedMake: MutableState<String>, private val viewModel: CarsLandingViewModel, private val selectedModel: MutableState<String>, private val modelExpanded: MutableState<Boolean>) {

    @Composable
    fun ColumnScope.renderMenu() {
        // Models belonging to the selected make, looked up once
        val modelOptions = remember {
            // The first entry whose label equals the selected make wins. remember has no keys, so
            // a later change to selectedMake is not seen while this menu stays composed.
            val selectedMakeData = modelOptionsState.value.value.firstOrNull {
                it.supportedValue?.localizedLabel == selectedMake.value
            }
            mutableStateOf(selectedMakeData?.getSupportedValues())
        }
        // Inserting into a copy keeps the remembered list unchanged, so each recomposition shows
        // exactly one "All". When no make matched, the list is null and no items appear, not even
        // "All".
        val modelOptionsWithAll = modelOptions.value?.toMutableList()
        val allLabel = SupportedValue(localizedLabel = "All")
        modelOptionsWithAll?.add(0, allLabel)
        modelOptionsWithAll?.forEach { option ->
            DropdownMenuItem(
                onClick = {
                    onDependentValueSelected(option, viewModel, selectedModel, modelExpanded)
                }
            ) {
                option.localizedLabel?.let { Text(it) }
            }
        }
    }

    private fun onDependentValueSelected(
        option: SupportedValue,
        viewModel: CarsLandingViewModel,
        selectedModel: MutableState<String>,
        modelExpanded: MutableState<Boolean>
    ) {
        // Tapping an item without a label only closes the menu.
        option.localizedLabel?.let {
            selectedModel.value = it
            viewModel.onModelSelected(selectedModel.value)
        }
        modelExpanded.value = false
    }
}
