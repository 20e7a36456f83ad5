/*
 * Shows the available makes as dropdown items, with an "All" entry first. A tap stores the make,
 * closes the menu, tells the view model and resets the model choice. makeOptionsState is read on
 * every recomposition, so a new make list shows up the next time the menu is drawn.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.cars.CarsLandingViewModel
import com.velderex.network.api.capi.model.SupportedValue

class SupportedValueMenu(private val makeOptionsState: MutableState<MutableState<List<SupportedValue>>>, private val viewModel: CarsLandingViewModel, private val selectedMake: MutableState<String>, private val makeExpanded: MutableState<Boolean>, private val selectedModel: MutableState<String>) {

    @Composable
    fun ColumnScope.renderMenu() {
        val makeOptions = makeOptionsState.value.value
        // Inserting into a copy means the shared list never gains an "All" entry, and each
        // recomposition adds exactly one.
        val makeOptionsWithAll = makeOptions.toMutableList()
        val allLabel = SupportedValue(localizedLabel = "All")
        makeOptionsWithAll.add(0, allLabel)
        makeOptionsWithAll.forEach { option ->
            DropdownMenuItem(
                onClick = {
                    onModelSelected(option, viewModel, selectedMake, makeExpanded, selectedModel)
                }
            ) {
                option.localizedLabel?.let { Text(it) }
            }
        }
    }

    private fun onModelSelected(
        option: SupportedValue,
        viewModel: CarsLandingViewModel,
        selectedMake: MutableState<String>,
        makeExpanded: MutableState<Boolean>,
        selectedModel: MutableState<String>
    ) {
        // A null label is stored as the text "null".
        selectedMake.value = option.localizedLabel.toString()
        makeExpanded.value = false
        viewModel.onMakeSelected(selectedMake.value)
        // Resetting here means a model chosen under the previous make does not stay selected.
        selectedModel.value = "Select model"
    }
}
