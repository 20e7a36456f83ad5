package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * One named entry of an ad's listing, summary or category info (for example name "Views" with
 * its value). label is the text shown for it and icon names the icon drawn beside it; either may
 * be missing.
 */
data class ReasonCodeMap(
    @c_2("name") val name: String? = null,
    @c_2("value") val value: String? = null,
    @c_2("label") val label: String? = null,
    @c_2("icon") val icon: String? = null
)
