/*
 * Gson model of a vehicle parameter with its texts, selected option and specs; every field is
 * nullable, since Gson leaves absent keys null.
 */
package app.vehicle.params

import com.google.gson.annotations.SerializedName

data class VehicleParameterResponse(
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("id") val id: String?,
    @field:SerializedName("specId") val specId: String?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("selectedOption") val selectedOption: String?,
    @field:SerializedName("specs") val specs: List<VehicleSpec>?
)
