/*
 * Location suggestion kinds, whose ordinals are the numbers the Location JSON adapter stores.
 */
package com.velderex.categorylocation.models.location

enum class LocationSuggestionType {
    LOCATION,
    OUTCODE,
    POSTCODE
}
