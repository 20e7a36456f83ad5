/*
 * Gson model of an ad's motors data; any absent JSON key leaves its field null.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class MotorsInfoDto(
    @SerializedName("ppsrUuid") val ppsrUuid: String? = null,
    @SerializedName("ppsr") val ppsr: Boolean? = null,
    @SerializedName("buyWithConfidence") val buyWithConfidence: List<BuyWithConfidenceItemDto>? = null,
)
