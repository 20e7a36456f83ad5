/*
 * Declares what a location picker screen observes (search results state, a loading flag, one-off
 * picker events and the current query text) and the calls it makes back for each user action.
 */
package com.ebay.app.syi.locationpicker.contract

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import locationpicker.LocationPickerEvent

/**
 * What the location picker screen reads and calls on its view model.
 */
interface LocationPickerContract {
    val searchState: StateFlow<LocationPickerUiState>
    val isLoading: StateFlow<Boolean>
    val eventFlow: SharedFlow<LocationPickerEvent>
    val searchQuery: StateFlow<String>

    fun clearSearch()
    fun onUseCurrentLocation()
    fun onQueryChanged(text: String)
    fun onLocationPermissionDenied()
    fun onLocationPermissionRequested()
    fun onLocationSelected(selectedIndex: Int)
    fun onBackPressed()
}
