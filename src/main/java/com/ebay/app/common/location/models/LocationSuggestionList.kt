/*
 * Wraps a list of suggestions and is itself usable as a List through delegation.
 */
package com.ebay.app.common.location.models

/**
 * Delegation binds to the constructor value, so reassigning suggestionList later leaves size, get
 * and iteration reading the old list.
 */
data class LocationSuggestionList(
    var suggestionList: List<LocationSuggestion> = emptyList()
) : List<LocationSuggestion> by suggestionList
