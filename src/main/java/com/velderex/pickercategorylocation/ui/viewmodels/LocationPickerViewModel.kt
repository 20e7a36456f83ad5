/*
 * Backs a location picker screen. All UI state lives in one LocationPickerState flow, and each UI
 * callback replaces part of it through update. One-shot navigation and permission requests go out
 * on events, and error messages go out on errors. The GPS flow runs in steps: useCurrentLocation
 * asks the UI for permission, then the UI calls back with onDeviceLocationResolved or
 * onPermissionDenied. Applying a pick writes the address, puts the id at the front of the stored
 * recent list and emits ApplySelection, and each list the store emits rebuilds recentLocations.
 */
package com.velderex.pickercategorylocation.ui.viewmodels

import android.Manifest
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.picker.LocationItemUi
import app.picker.toLocationItemUiList
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.pickercategorylocation.api.repository.LocationSuggestRepository
import com.velderex.pickercategorylocation.api.repository.NearestLocationRepository
import com.velderex.pickercategorylocation.api.services.ApiResult
import com.velderex.pickercategorylocation.datastore.LocationRepo
import com.velderex.storage.sharedprefs.datastore.Address
import com.velderex.storage.sharedprefs.datastore.AddressDataStore
import locationevents.LocationEvent
import app.picker.LocationItemStyle
import app.picker.LocationPickerState
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class LocationPickerViewModel(
    private val locationSuggestRepository: LocationSuggestRepository,
    private val localLocationRepository: LocationRepository,
    private val locationStorageRepo: LocationRepo,
    private val nearestLocationRepository: NearestLocationRepository,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Only markApplied sets this and only isApplied reads it; nothing in this class resets it.
     */
    private var applied = false

    companion object

    private val mutableState = MutableStateFlow(LocationPickerState())
    val state: StateFlow<LocationPickerState> = mutableState
    /**
     * True only for a concrete pick with a non-empty id; typed text alone has a null id, so it
     * reads false. Sharing starts as false and stops 5 seconds after the last subscriber leaves.
     */
    val hasText: StateFlow<Boolean> = state.map {
        !it.selectedLocation.id.isNullOrEmpty()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * A MutableSharedFlow with default settings has no replay, so events emitted while no
     * collector is subscribed are dropped.
     */
    private val eventSink = MutableSharedFlow<LocationEvent>()
    val events = eventSink.asSharedFlow()

    private val errorSink = MutableSharedFlow<String>()
    val errors = errorSink.asSharedFlow()

    /**
     * Holds the suggestion request in flight so that the next keystroke can cancel it before
     * starting its own.
     */
    private var searchJob: Job? = null

    /**
     * Slider positions index into this list, and the selected radius is stored as one of these
     * strings.
     */
    private val radiusOptions = listOf("0", "2", "5", "10", "20", "50", "100", "250", "500")

    init {
        loadRecentLocations()
    }

    fun getRadiusState(): LocationRadiusSliderData {
        val currentRadius = mutableState.value.radius
        // indexOf gives -1 when the current radius is not in the list, for example after
        // onRadiusChanged with "3", and that -1 is passed through as the default position.
        val selectedIdx = radiusOptions.indexOf(currentRadius)

        return LocationRadiusSliderData(
            values = radiusOptions,
            defaultCurrentValue = selectedIdx,
            to = "500",
            from = "0"
        )
    }

    private fun buildLocationLabel(locationId: String): String {
        // Ids "0" and "-1" get a fixed label with no repository lookup; any other id becomes
        // "name, state", for example "Melbourne, VIC".
        return if (locationId == "0" || locationId == "-1") {
            "Australia"  // ✅ Special case
        } else {
            val name = localLocationRepository.getLocationName(locationId)
            val state = localLocationRepository.getStateCodeForLocation(locationId)
            "$name, $state"
        }
    }

    private fun loadRecentLocations() {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, so every list the store emits rebuilds
            // the recent entries.
            locationStorageRepo.getLocationsList()
                .collect { locations ->

                    // ✅ FETCH NAMES LOCALLY (OFFLINE)
                    val recent = withContext(Dispatchers.IO) {
                        // take(3) runs before mapNotNull, so ids not found locally shrink the list
                        // instead of letting later ids fill in: stored [a, b, c, d] with b unknown
                        // gives [a, c].
                        locations
                            .take(3)
                            .mapNotNull { id ->
                                (localLocationRepository.getItemById(id) as Location?)?.let { item ->
                                    LocationItemUi(
                                        id = item.id,
                                        name = buildLocationLabel(id) // ✅ "Melbourne, VIC"
                                    )
                                }
                            }
                    }

                    mutableState.update {
                        it.copy(recentLocations = recent)
                    }
                }
        }
    }

    /**
     * The spinner stays on until onDeviceLocationResolved or onPermissionDenied clears isLocating.
     */
    fun useCurrentLocation() {
        // ✅ Show GPS spinner immediately while waiting for permission response
        mutableState.update {
            it.copy(isLocating = true)
        }
        viewModelScope.launch {
            eventSink.emit(
                LocationEvent.RequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            )
        }
    }

    fun isApplied(): Boolean = applied

    fun applySelection() {
        viewModelScope.launch {
            // This is the same non-empty id rule that hasText uses, so free text without a picked
            // suggestion is never persisted.
            val selectedId = mutableState.value.selectedLocation.id
            if (selectedId.isNullOrEmpty()) {
                eventSink.emit(LocationEvent.EmptySelection)
                return@launch
            }

            val selectedName = mutableState.value.selectedLocation.name

            val address = Address(addressName = selectedName, addressId = selectedId)

            //  PERSIST LOCATION
            AddressDataStore.writeAddress(
                context = getApplication<Application>().applicationContext,
                address = address
            )
            //  Save to recent locations
            saveSelectedLocation(selectedId)

            eventSink.emit(
                LocationEvent.ApplySelection(
                    locationId = selectedId,
                    radius = mutableState.value.radius
                )
            )
        }
    }
    /**
     * Only suggestions and selection are reset; radius and recentLocations keep their values.
     */
    fun clearSelection() {
        mutableState.update {
            it.copy(
                suggestions = emptyList(),
                selectedLocation = LocationItemUi(null, "")
            )
        }
    }

    fun onDeviceLocationResolved(deviceLocation: android.location.Location?) {
        if (deviceLocation == null) {
            // ✅ LOCATION UNAVAILABLE — STOP SPINNER AND SHOW ERROR
            mutableState.update { it.copy(isLocating = false) }
            viewModelScope.launch {
                errorSink.emit("Unable to determine your location. Please try again.")
            }
            return
        }

        viewModelScope.launch {
            // flowOn moves the upstream request onto IO, while collecting and state updates stay
            // in viewModelScope.
            nearestLocationRepository.getNearestLocation(
                latitude = deviceLocation.latitude,
                longitude = deviceLocation.longitude
            )
                .flowOn(Dispatchers.IO)
                .catch { error ->
                    Logger.e(error, "Failed to resolve nearest location from GPS coordinates")
                    // ✅ STOP SPINNER AND SHOW ERROR ON FAILURE
                    mutableState.update { it.copy(isLocating = false) }
                    errorSink.emit("Unable to determine your location. Please try again.")
                }
                .collect { response ->
                    // ✅ STOP SPINNER ON SUCCESS
                    mutableState.update { it.copy(isLocating = false) }
                    // Only the first location counts; a null response, a null list or an empty
                    // list all lead to the error branch.
                    val locationId = response?.locations?.firstOrNull()?.id
                    if (locationId != null) {
                        val locationName = buildLocationLabel(locationId)
                        // This sets the selection but does not apply it; applySelection must still
                        // be called to persist it.
                        onLocationSelected(
                            LocationItemUi(
                                id = locationId,
                                name = locationName
                            )
                        )
                    } else {
                        errorSink.emit("Unable to determine your location. Please try again.")
                    }
                }
        }
    }

    fun onPermissionDenied() {
        // ✅ SHOW ERROR AND STOP SPINNER
        mutableState.update {
            it.copy(
                isPermissionDenied = true,
                isLocating = false
            )
        }
    }

    /**
     * Losing focus hides suggestions but keeps whatever selection or text is set.
     */
    fun onFocusChanged(isFocused: Boolean) {
        if (isFocused) {
            mutableState.update { it.copy(isFocused = true) }
        } else {
            mutableState.update {
                it.copy(
                    isFocused = false,
                    suggestions = emptyList()
                )
            }
        }
    }

    fun onSearchInputChanged(input: String) {
        // The trimmed, lowercased text is used for the query, while the raw input is kept as the
        // name with a null id, so typing drops any earlier pick.
        val sanitisedInput = input.trim().lowercase(Locale.getDefault())

        mutableState.update { it.copy(selectedLocation = LocationItemUi(null, input)) }

        // A query needs at least 2 characters after trimming: " a " becomes "a", so the request is
        // cancelled and suggestions are cleared.
        if (sanitisedInput.length < 2) {
            searchJob?.cancel()
            mutableState.update { it.copy(suggestions = emptyList()) }
            return
        }

        // Cancelling the earlier request keeps a slow, stale response from overwriting suggestions
        // for newer text.
        searchJob?.cancel()

        searchJob = viewModelScope.launch {
            val result = locationSuggestRepository.getLocationSuggestions(sanitisedInput)

            when (result) {
                is ApiResult.Success -> {
                    // An empty success shows a single Info row with a null id; selecting that row
                    // through onLocationSelected clears the selection.
                    val items = if (result.data.isEmpty()) {
                        listOf(
                            LocationItemUi(
                                id = null,
                                name = "No results found",
                                cellType = LocationItemStyle.Info
                            )
                        )
                    } else result.data.toLocationItemUiList()

                    mutableState.update { it.copy(suggestions = items) }
                }
                is ApiResult.Error -> {
                    mutableState.update {
                        it.copy(
                            suggestions = listOf(
                                LocationItemUi(
                                    id = null,
                                    name = "Something went wrong. Please try again later.",
                                    cellType = LocationItemStyle.Info
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * An item with a null or empty id, such as an Info row, resets the selection to blank instead
     * of storing its message text.
     */
    fun onLocationSelected(selectedLocation: LocationItemUi) {
        mutableState.update {
            it.copy(
                selectedLocation = if (selectedLocation.id.isNullOrEmpty()) {
                    LocationItemUi(
                        id = null,
                        name = ""
                    )
                } else {
                    LocationItemUi(
                        id = selectedLocation.id,
                        name = selectedLocation.name
                    )
                },
                suggestions = emptyList()
            )
        }
    }

    /**
     * Only the permission-denied flag is cleared; isLocating and the selection are left alone.
     */
    fun clearError() {
        mutableState.update {
            it.copy(
                isPermissionDenied = false
            )
        }
    }

    fun onOpenSettingsClicked() {
        // ✅ HIDE ERROR MESSAGE BEFORE EMITTING EVENT
        mutableState.update {
            it.copy(isPermissionDenied = false)
        }
        viewModelScope.launch {
            eventSink.emit(LocationEvent.OpenSettings)
        }
    }

    fun onSuggestionClicked(location: LocationItemUi) {
        onLocationSelected(location)
    }

    /**
     * The index must be in 0..8, because radiusOptions has nine entries; any other value throws
     * IndexOutOfBoundsException.
     */
    fun onRadiusIndexChanged(radiusIndex: Int) {
        val radiusValue = radiusOptions[radiusIndex]
        mutableState.update { it.copy(radius = radiusValue) }
    }

    /**
     * No check against radiusOptions here, so any string is accepted and getRadiusState may then
     * report index -1.
     */
    fun onRadiusChanged(radius: String) {
        mutableState.update { it.copy(radius = radius) }
    }

    /**
     * Save selected location as first item in recent locations list
     */
    suspend fun saveSelectedLocation(id: String) {
        // The new id goes first and distinct keeps first occurrences, so a repeat moves to the
        // front: recent [b, a, c] plus a gives [a, b, a, c], then [a, b, c]. Nothing is trimmed
        // here; loadRecentLocations shows only three.
        try {
            val currentState = mutableState.value
            // Extract IDs from LocationItemUi list
            val currentLocations = currentState.recentLocations.mapNotNull { it.id }.toMutableList()

            // Add as first item
            currentLocations.add(0, id)

            // Drop duplicates, keeping the first occurrence
            val updatedLocations = currentLocations.distinct()

            // Save to DataStore
            locationStorageRepo.saveLocationsList(updatedLocations)
        } catch (e: CancellationException) {
            // On the JVM this is the same type as the coroutine cancellation exception, so
            // rethrowing keeps cancellation from being swallowed by the general catch below.
            throw e
        } catch (e: Exception) {
            // Other failures are only logged, so applySelection still emits its apply event
            // afterwards.
            Logger.e(e, "Failed to save selected location: $id")
        }
    }

    fun setSelectedLocationById(id: String?) {
        // A null or empty id leaves the current selection unchanged.
        if (id.isNullOrEmpty()) return
        mutableState.update {
            it.copy(
                selectedLocation = LocationItemUi(id, buildLocationLabel(id))
            )
        }
    }

    fun markApplied() {
        applied = true
    }
}
