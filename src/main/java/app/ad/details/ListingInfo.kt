/*
 * Holds one name and value pair with an icon, read from JSON.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Only icon is non-null, so name or value may be missing.
 */
data class ListingInfo(
    @SerializedName("name")
    var name: String?,
    @SerializedName("value")
    var value: String?,
    @SerializedName("icon")
    var icon: String,
)
