/*
 * Groups a keyword string, its suggestion type and an associated Location value.
 */
package com.ebay.app.common.location.models

data class LocationSuggestion(
    val keyword: String,
    val suggestionType: LocationSuggestionType,
    val location: Location
)
