/*
 * Gson-mapped add-on entry holding days, feature type and price as strings from JSON fields of the
 * same names.
 */
package app.listing.addons

import com.google.gson.annotations.SerializedName

data class AddonValue(
    @field:SerializedName("days")
    private val days: String,

    @field:SerializedName("featureType")
    private val featureType: String,

    @field:SerializedName("price")
    private val price: String)
