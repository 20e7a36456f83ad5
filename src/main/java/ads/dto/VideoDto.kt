package ads.dto

import json.SerializedName

/**
 * Both fields are optional; type is kept as a plain string.
 */
data class VideoDto(
        @SerializedName("url") val url: String? = null,
        @SerializedName("type") val type: String? = null
)
