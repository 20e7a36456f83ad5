/*
 * Runs a location picker's search and selection logic and exposes the results as flows for a
 * screen to observe. Typed text goes into a query flow that is debounced and then searched through
 * the repository, and the outcome is published as UI state. One-shot actions such as permission
 * requests, selections and back presses are sent through an event flow. A device fix is resolved
 * to its nearest leaf location, which is then selected automatically.
 */
package com.ebay.app.syi.locationpicker.viewmodel

import android.Manifest
import android.location.Location
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.locationpicker.contract.LocationPickerContract
import locationpicker.LocationPickerEvent
import com.ebay.app.syi.locationpicker.contract.LocationPickerUiState
import com.velderex.categorylocation.repositories.location.LocationSearchRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.location.mapping.toSuggestedLocation
import timber.log.Timber

class LocationPickerViewModel(private val locationSearchRepo: LocationSearchRepository) :
    ViewModel(),
    LocationPickerContract {

    /**
     * Starts as an empty Success, so the screen has a state to render before any query runs.
     */
    private val _uiState = MutableStateFlow<LocationPickerUiState>(LocationPickerUiState.Success())
    override val searchState = _uiState.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    override val isLoading = _isLoading.asStateFlow()
    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped and is not
     * delivered later.
     */
    private val _events = MutableSharedFlow<LocationPickerEvent>()
    override val eventFlow = _events.asSharedFlow()
    private val _searchQuery = MutableStateFlow("")
    override val searchQuery = _searchQuery.asStateFlow()

    init {
        viewModelScope.launch {
            // Only text that has been stable for 300 ms and differs from the last handled value
            // gets through. For example, "ab" becomes Success("ab") with no search, while "abc"
            // triggers performSearch.
            _searchQuery
                .debounce(300) // wait after last keystroke
                .distinctUntilChanged()
                .collect { query ->
                    if (query.length > 2) performSearch(query)
                    else _uiState.value = LocationPickerUiState.Success(query)
                }
        }
    }

    override fun clearSearch() {
        _uiState.value = LocationPickerUiState.Success()
    }

    override fun onUseCurrentLocation() {
        viewModelScope.launch {
            _events.emit(
                LocationPickerEvent.RequestLocationPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            )
        }
    }

    override fun onQueryChanged(text: String) {
        _searchQuery.value = text
    }

    /**
     * A null fix goes straight to Error. Otherwise the repository lookup runs in a coroutine, and
     * the state changes only once it returns.
     */
    fun onDeviceLocationResolved(currentDeviceLocation: Location?) {
        if (currentDeviceLocation == null) {
            _uiState.value = LocationPickerUiState.Error("Unable to resolve device location.")
            return
        }
        viewModelScope.launch {
            val location = locationSearchRepo.findNearestLeafLocation(
                latitude = currentDeviceLocation.latitude,
                longitude = currentDeviceLocation.longitude,
            )
            if (location != null) {
                _uiState.value = LocationPickerUiState.Success(
                    suggestions = listOf(location.toSuggestedLocation()),
                )
                // Index 0 is the single suggestion set just above. onLocationSelected reads it
                // back from the current state, so that state must still be Success when its
                // coroutine runs.
                onLocationSelected(0)
            } else {
                _uiState.value = LocationPickerUiState.Error("Failed to resolve location.")
            }
        }
    }

    override fun onLocationPermissionDenied() {
        viewModelScope.launch {
            _isLoading.value = true
        }
    }

    override fun onLocationPermissionRequested() {
        _isLoading.value = false
    }

    /**
     * The cast throws if the state is NoResults or Error, and the index must fall within the
     * suggestions list.
     */
    override fun onLocationSelected(selectedIndex: Int) {
        viewModelScope.launch {
            val selected =
                (_uiState.value as LocationPickerUiState.Success).suggestions[selectedIndex]
            _events.emit(LocationPickerEvent.LocationSelected(selected))
        }
    }

    override fun onBackPressed() {
        viewModelScope.launch {
            _events.emit(LocationPickerEvent.OnBackPressed)
        }
    }

    private fun performSearch(postCodeOrSuburb: String) {
        viewModelScope.launch {
            try {
                if (postCodeOrSuburb.isEmpty()) LocationPickerUiState.Success(postCodeOrSuburb)
                // Digits-only text is treated as a postcode: "3000" calls
                // getLeafLocationsByPostCode(3000), while "Richmond" goes to the free-text query.
                // Digit strings too long for an Int make toInt throw, and the catch below turns
                // that into Error.
                val leaves = if (TextUtils.isDigitsOnly(postCodeOrSuburb))
                    locationSearchRepo.getLeafLocationsByPostCode(postCodeOrSuburb.toInt())
                else locationSearchRepo.getLeafLocationsForQuery(postCodeOrSuburb)
                // An empty result list becomes NoResults rather than an empty Success.
                if (!leaves.isEmpty()) {
                    val suggestions = leaves.map { it.toSuggestedLocation() }
                    _uiState.value = LocationPickerUiState.Success(postCodeOrSuburb, suggestions)
                } else {
                    _uiState.value =
                        LocationPickerUiState.NoResults("We couldn’t find any results matching that postcode or suburb. Please try searching again.")
                }
            } catch (e: Exception) {
                // Any failure during the lookup or the mapping is logged and reported as a generic
                // Error state.
                Timber.e(e, "Exception during location search")
                _uiState.value = LocationPickerUiState.Error("Failed to search location.")
            }
        }
    }
}
