/*
 * Gson model of ad performance: a score and a recommendation message, plus three
 * PerformanceStatDto entries for views, replies and adOnPage, each nullable.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class PerformanceDto(
    @SerializedName("score") val score: Int? = null,
    @SerializedName("recommendationMessage") val recommendationMessage: String? = null,
    @SerializedName("views") val views: PerformanceStatDto? = null,
    @SerializedName("replies") val replies: PerformanceStatDto? = null,
    @SerializedName("adOnPage") val adOnPage: PerformanceStatDto? = null,
)
