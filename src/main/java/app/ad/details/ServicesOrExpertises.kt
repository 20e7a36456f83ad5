package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both title and the item list may be null, which differs from an empty list.
 */
data class ServicesOrExpertises(
    @c_2("title") val title: String?,
    @c_2("items") val serviceItems: List<ServiceItem>?
)
