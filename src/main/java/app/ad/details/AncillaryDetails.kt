/*
 * Gson model of one ancillary entry; since every field defaults to null, Kotlin emits a no-arg
 * constructor and absent JSON keys stay null.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class AncillaryDetails(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("subText")
    val subText: String? = null,

    @SerializedName("value")
    val value: String? = null,

    @SerializedName("additionalData")
    val additionalData: AdditionalAncillaryData? = null
)
