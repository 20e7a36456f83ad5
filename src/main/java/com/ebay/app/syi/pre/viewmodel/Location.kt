/*
 * Holds a location id, address text and optional latitude and longitude.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.annotation.Keep

@Keep
data class Location(
        val locationId: Long?,
        val address: String?,
        val latitude: Double?,
        val longitude: Double?
)
