package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * One named entry of an ad's listing, summary or category info (for example name "Views" with
 * its value). label is the text shown for it and icon names the icon drawn beside it; either may
 * be missing.
 */
data class ReasonCodeMap(
    @SerializedName("name") val name: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("icon") val icon: String? = null
)
