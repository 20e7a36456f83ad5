package app.ad.details

import com.google.gson.annotations.SerializedName

/** One value of a details row; highlight marks a value drawn in the warning colour. */
data class HighlightedText(
    @SerializedName("text") val text: String = "",
    @SerializedName("highlight") val highlight: Boolean = false
)
