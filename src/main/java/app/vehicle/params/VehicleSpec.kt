package app.vehicle.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields are nullable, so callers must handle null.
 */
data class VehicleSpec(
    @field:c_2("fieldName") val fieldName: String?,
    @field:c_2("label") val label: String?,
    @field:c_2("value") val value: String?
)
