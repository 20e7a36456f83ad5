package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so an instance can be built with no arguments.
 */
data class AncillaryDetails(
    @c_2("type")
    val type: String? = null,

    @c_2("title")
    val title: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("subText")
    val subText: String? = null,

    @c_2("value")
    val value: String? = null,

    @c_2("additionalData")
    val additionalData: AdditionalAncillaryData? = null
)
