/*
 * Gson model of one spec entry: field name, display label and value, each nullable.
 */
package app.vehicle.params

import com.google.gson.annotations.SerializedName

data class VehicleSpec(
    @field:SerializedName("fieldName") val fieldName: String?,
    @field:SerializedName("label") val label: String?,
    @field:SerializedName("value") val value: String?
)
