/*
 * Pairs a search keyword with its suggestion type and matching location, compared by value.
 */
package com.velderex.categorylocation.models.location

data class LocationSuggestion(val keyword: String, val suggestionType: LocationSuggestionType, val location: Location)
