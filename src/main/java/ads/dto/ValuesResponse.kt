/*
 * A piece of text read by Gson, plus a nullable highlight flag.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class ValuesResponse(
    @SerializedName("text")
    val text: String?,
    @SerializedName("highlight")
    val highlight: Boolean?,
)
