package app.vehicle.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so callers must handle each one being null.
 */
data class VehicleParameterResponse(
    @field:c_2("description") val description: String?,
    @field:c_2("id") val id: String?,
    @field:c_2("specId") val specId: String?,
    @field:c_2("title") val title: String?,
    @field:c_2("selectedOption") val selectedOption: String?,
    @field:c_2("specs") val specs: List<VehicleSpec>?
)
