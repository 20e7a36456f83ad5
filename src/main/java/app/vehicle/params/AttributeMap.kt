/*
 * Gson model of car attributes under dotted JSON keys; of the two, only the VIN is exposed.
 */
package app.vehicle.params

import com.google.gson.annotations.SerializedName

data class AttributeMap(
    @field:SerializedName("cars.ppsr_selected_s") private val carsPpsrSelectedS: String?,
    @field:SerializedName("cars.vin_s") private val carsVinS: String?
) {
    val vin: String? get() = carsVinS
}
