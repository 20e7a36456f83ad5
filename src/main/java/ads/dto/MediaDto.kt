/*
 * Groups an ad's images and videos as nullable lists, null when absent.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class MediaDto(
        @SerializedName("images") val images: List<ImageDto>? = null,
        @SerializedName("videos") val videos: List<VideoDto>? = null,
)
