package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * value defaults to null, so ServiceItem() builds an item with no value.
 */
data class ServiceItem(
    @c_2("value") val value: String? = null
)
