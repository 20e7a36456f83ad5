/*
 * Shows a dropdown of price choices and records the one the user picks. renderMenuItems adds one
 * item for each option derived from priceState. A click stores the price in selectedPrice, closes
 * the menu through menuExpanded, then reports the price to the view model.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.cars.CarsLandingViewModel

class FindCarScreenMenuItems(private val priceState: MutableState<Int>, private val viewModel: CarsLandingViewModel, private val selectedPrice: MutableState<Int>, private val menuExpanded: MutableState<Boolean>) {

    @Composable
    fun renderMenuItems(columnScope: ColumnScope) {
        // Price choices offered for the current price state value
        val options = getPriceOptions(priceState.value)
        options.forEach { price ->
            val onMenuItemClicked = remember(price, viewModel) {
                { onItemSelected(price, viewModel, selectedPrice, menuExpanded) }
            }

            DropdownMenuItem(onClick = onMenuItemClicked) {
                // Formats with grouping separators in the default locale; for example, 25000 shows
                // as "$25,000".
                Text(String.format("$%,d", price))
            }
        }
    }

    private fun onItemSelected(price: Int, viewModel: CarsLandingViewModel, selectedPrice: MutableState<Int>, menuExpanded: MutableState<Boolean>) {
        selectedPrice.value = price
        menuExpanded.value = false
        // The view model receives the stored price as plain decimal text, such as "25000", after
        // the menu has been closed.
        viewModel.onPriceToSelected(selectedPrice.value.toString())
    }

}
