package app.listing.addons

import xr.c_2

/**
 * All three values stay raw strings; nothing here parses days or price.
 */
data class AddonValue(
    @field:c_2("days")
    private val days: String,

    @field:c_2("featureType")
    private val featureType: String,

    @field:c_2("price")
    private val price: String)
