/*
 * Holds a price range whose start and end are kept as strings.
 */
package com.ebay.app.syi.motors.regolookupresult

data class PriceRange(val priceStart: String, val priceEnd: String)
