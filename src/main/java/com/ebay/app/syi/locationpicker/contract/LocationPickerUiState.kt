package com.ebay.app.syi.locationpicker.contract

import com.ebay.app.syi.locationpicker.viewmodel.data.SuggestedLocation

/**
 * State of the location search: the suggestions for a query, no results, or an error.
 */
sealed class LocationPickerUiState {
    data class Success(
        val query: String = "",
        val suggestions: List<SuggestedLocation> = emptyList(),
    ) : LocationPickerUiState()

    data class NoResults(val message: String) : LocationPickerUiState()

    data class Error(val message: String) : LocationPickerUiState()
}
