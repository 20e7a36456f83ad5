/*
 * Gson model that wraps one optional string from the JSON key value.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class ServiceItem(
    @SerializedName("value") val value: String? = null
)
