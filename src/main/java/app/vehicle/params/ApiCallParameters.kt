/*
 * Gson model of a URL and its string parameter map, both nullable.
 */
package app.vehicle.params

import com.google.gson.annotations.SerializedName

data class ApiCallParameters(
    @field:SerializedName("paramsInfo") val paramsInfo: Map<String, String>?,
    @field:SerializedName("url") val url: String?
)
