/*
 * Gson model of a document link; label and url may both be absent.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class Document(
    @SerializedName("label") val label: String?,
    @SerializedName("url") val url: String?
)
