/*
 * Gson model of a titled list of service items, with both parts optional.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class ServicesOrExpertises(
    @SerializedName("title") val title: String?,
    @SerializedName("items") val serviceItems: List<ServiceItem>?
)
