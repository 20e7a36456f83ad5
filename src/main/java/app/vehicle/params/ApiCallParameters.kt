package app.vehicle.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable, so callers must handle a missing map or url.
 */
data class ApiCallParameters(
    @field:c_2("paramsInfo") val paramsInfo: Map<String, String>?,
    @field:c_2("url") val url: String?
)
