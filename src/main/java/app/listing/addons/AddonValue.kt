package app.listing.addons

import com.google.gson.annotations.SerializedName as c_2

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
