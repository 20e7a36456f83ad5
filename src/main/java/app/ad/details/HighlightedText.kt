package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/** One value of a details row; highlight marks a value drawn in the warning colour. */
data class HighlightedText(
    @c_2("text") val text: String = "",
    @c_2("highlight") val highlight: Boolean = false
)
