/*
 * Groups a vehicle's optional registry info with its body type, category attributes, average
 * distance, and private-sale and dealer price ranges. The title defaults to an empty string.
 */
package com.ebay.app.common.models

data class VehicleInfo(
    val registry: RegistryInfo?,
    val bodyType: String,
    val categoryAttributes: List<CategoryAttribute>,
    val averageDistance: AverageDistance,
    val privateSalePriceFrom: Price,
    val privateSalePriceTo: Price,
    val dealerPriceFrom: Price,
    val dealerPriceTo: Price,
    val title: String = ""
)
