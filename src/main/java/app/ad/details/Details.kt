/*
 * Gson model of a named detail with an icon and optional highlighted values.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("name") val name: String,
    @SerializedName("values") val values: List<HighlightedText>?,
    @SerializedName("icon") val icon: String
)
