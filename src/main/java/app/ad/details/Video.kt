/*
 * Describes one video; all fields default to null, so Video() builds an empty one.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("reference") val reference: String? = null,
    @SerializedName("posterUrl") val posterUrl: String? = null,
    @SerializedName("position") val position: Int? = null
)
