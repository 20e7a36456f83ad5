/*
 * Groups an average distance, a price range, a code and a source into one immutable value.
 */
package com.ebay.app.common.models

data class VehicleValuation(
    val averageDistance: AverageDistance,
    val code: String,
    val minPrice: MinPrice,
    val maxPrice: MaxPrice,
    val source: String
)
