package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only icon is required; name and value may each be null independently.
 */
data class ListingInfo(
    @c_2("name")
    var name: String?,
    @c_2("value")
    var value: String?,
    @c_2("icon")
    var icon: String,
)
