/*
 * Renders the cars landing page's search form and turns its actions into search parameters for the
 * caller's navigation callbacks. The typed keyword lives in composable state. Each action first
 * reports itself to CarsLandingViewModel and then builds parameters through findCarParameters with
 * the view model's current location id, so the location is read when the user taps, not when the
 * form is composed. Navigation itself is left to onOpenSrp and onOpenRefineOnSrp.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.cars.CarsLandingViewModel
import com.drarotor.au.app.refinesearches.models.SearchOrigin
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import org.koin.androidx.compose.koinViewModel

/**
 * The "find a car" block at the top of the cars landing page: a keyword field, "Show cars", which
 * opens the results for the keyword in the cars category and the saved location, and the advanced
 * filters, which open the same search with its refine screen.
 */
@Composable
fun FindCarScreen(
    viewModel: CarsLandingViewModel = koinViewModel(),
    onOpenSrp: (SearchParameters) -> Unit,
    onOpenRefineOnSrp: (SearchParameters) -> Unit,
) {
    // Held with remember, so the keyword survives recomposition but starts empty again when the
    // composable leaves and re-enters composition.
    var query by remember { mutableStateOf("") }
    // Shared by the keyboard search action and the Show cars button. An empty keyword is passed on
    // unchanged as "".
    val showCars = {
        viewModel.onShowClicked(query)
        onOpenSrp(findCarParameters(viewModel.getLocationId(), query))
    }
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The keyboard search key reports onSearchClicked and then runs showCars, so a keyboard
        // search also reports onShowClicked, while the button reports only onShowClicked.
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = SearchIconLambda.content,
            placeholder = { Text("I'm looking for...") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                viewModel.onSearchClicked(query)
                showCars()
            }),
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Builds the same parameters as Show cars, for example keyword "ute" in category 18320
            // at the saved location, but hands them to the refine callback; onShowClicked is not
            // reported here.
            TextButton(onClick = {
                viewModel.onAdvFiltersClicked()
                onOpenRefineOnSrp(findCarParameters(viewModel.getLocationId(), query))
            }) {
                Text("Advanced filters")
            }
            Button(onClick = showCars) {
                Text("Show cars", modifier = Modifier.padding(8.dp))
            }
        }
    }
}

// The cars category (18320) and landing-page origin the other tiles of this page search with.
private fun findCarParameters(locationId: String, keyword: String): SearchParameters =
    SearchParametersFactory2.SearchParametersBuilder()
        .setCategoryId("18320")
        .setLocationIds(listOf(locationId))
        .setKeyword(keyword)
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
        .build()
