/*
 * Contract for a location search screen: it exposes loading, search state and query as StateFlows,
 * plus actions for query edits, selection, current location, permission and back.
 */
package locationpicker

import kotlinx.coroutines.flow.StateFlow

interface LocationPickerViewModel2  {
    val isLoading: StateFlow<Boolean>
    fun requestCurrentLocation()
    fun clearSearch()
    fun onQueryChanged(text: String)
    fun onLocationPermissionRequested()
    fun onSuggestionSelected(selectedIndex: Int)
    val searchState: StateFlow<SearchState>
    val searchQuery: StateFlow<String>
    fun onBackPressed()
}
