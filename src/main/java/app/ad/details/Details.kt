package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * name and icon are non-null, but values may be null rather than empty.
 */
data class Details(
    @c_2("name") val name: String,
    @c_2("values") val values: List<HighlightedText>?,
    @c_2("icon") val icon: String
)
