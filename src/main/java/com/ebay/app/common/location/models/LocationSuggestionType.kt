/*
 * Lists the three kinds a location suggestion can have: LOCATION, OUTCODE or POSTCODE.
 */
package com.ebay.app.common.location.models

enum class LocationSuggestionType {
    LOCATION,
    OUTCODE,
    POSTCODE
}
