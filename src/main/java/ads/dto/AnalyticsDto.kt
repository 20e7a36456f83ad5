/*
 * Holds one optional string field, left null when the JSON omits it.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class AnalyticsDto(
        @SerializedName("schemaTitleType") val schemaTitleType: String? = null
)
