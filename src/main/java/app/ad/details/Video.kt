package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so a Video can be built empty.
 */
data class Video(
    @c_2("provider") val provider: String? = null,
    @c_2("url") val url: String? = null,
    @c_2("reference") val reference: String? = null,
    @c_2("posterUrl") val posterUrl: String? = null,
    @c_2("position") val position: Int? = null
)
