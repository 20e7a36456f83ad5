/*
 * Pairs a location suggestion with a boolean currentLocation flag as one value.
 */
package com.ebay.app.common.location.models

data class LocationResult(
    val locationSuggestion: LocationSuggestion,
    val currentLocation: Boolean
)
