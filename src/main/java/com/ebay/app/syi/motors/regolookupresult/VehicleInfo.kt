/*
 * Holds the vehicle details from a lookup; price, VIN and nvic fields are nullable.
 */
package com.ebay.app.syi.motors.regolookupresult

data class VehicleInfo(
    val carTypeIcon: Int,
    val carSummary: String,
    val priceRange: PriceRange?,
    val priceInfoBasedOnAverageKm: String?,
    val attributeList: List<CarAttribute>,
    val seriesAttributes: List<CarAttribute>,
    val vin: String?,
    val nvic: String?,
)
