/*
 * Shows a dropdown of price options, each labelled as a dollar amount. A tap stores the value in
 * selectedPrice, closes the menu and passes the value to the view model's onPriceFromSelected.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.cars.CarsLandingViewModel

class PriceMenu(private val viewModel: CarsLandingViewModel, private val selectedPrice: MutableState<Int>, private val priceExpanded: MutableState<Boolean>) {

    @Composable
    fun ColumnScope.renderMenu() {
        getPriceOptions().forEach {
            val value = it.toInt()
            DropdownMenuItem(onClick = { onPriceSelected(value, viewModel, selectedPrice, priceExpanded) }) {
                // Grouping separators follow the default locale, so 25000 shows as $25,000 under
                // an English locale.
                Text("$%,d".format(value))
            }
        }
    }

    private fun onPriceSelected (
        price: Int,
        viewModel: CarsLandingViewModel,
        selectedPrice: MutableState<Int>,
        priceExpanded: MutableState<Boolean>
    ) {
        selectedPrice.value = price
        priceExpanded.value = false
        // The view model receives the price as a plain decimal string, e.g. "25000".
        viewModel.onPriceFromSelected(selectedPrice.value.toString())
    }
}
