/*
 * Models one JSON item made of four optional strings; Gson leaves any field the payload omits as
 * null.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class BuyWithConfidenceItemDto(
        @SerializedName("type") val type: String? = null,
        @SerializedName("value") val value: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null
)
