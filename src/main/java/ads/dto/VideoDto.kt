/*
 * Holds one video's url and type strings, both null when absent.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class VideoDto(
        @SerializedName("url") val url: String? = null,
        @SerializedName("type") val type: String? = null
)
