/*
 * Count and level pair reused by PerformanceDto for views, replies and adOnPage.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class PerformanceStatDto(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("level") val level: Int? = null,
)
