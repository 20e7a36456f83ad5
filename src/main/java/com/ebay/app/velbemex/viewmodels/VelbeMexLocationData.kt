package com.ebay.app.velbemex.viewmodels

/**
 * Location data container
 */
data class VelbeMexLocationData(
    val locationId: Long = 0,
    val locationPath: String = "",
    val longitude: Double? = null,
    val latitude: Double? = null,
    val suburb: String? = null,
    val state: String? = null,
    val postcode: String? = null,
    val mapAddress: String = "",
    val mapUrl: String? = null,
    val directionsUrl: String? = null
)
