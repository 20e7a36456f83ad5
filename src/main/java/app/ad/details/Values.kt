/*
 * One text value with a flag saying whether to highlight it.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class Values(
    @SerializedName("text") var text: String,
    @SerializedName("highlight") var highlight: Boolean
)
