package locationpicker

import kotlinx.coroutines.flow.w_2

interface LocationPickerViewModel2  {
    val isLoading: w_2<Boolean>
    fun requestCurrentLocation()
    fun clearSearch()
    fun onQueryChanged(text: String)
    fun onLocationPermissionRequested()
    fun onSuggestionSelected(selectedIndex: Int)
    val searchState: w_2<SearchState>
    val searchQuery: w_2<String>
    fun onBackPressed()
}
