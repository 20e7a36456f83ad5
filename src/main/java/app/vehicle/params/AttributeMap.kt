package app.vehicle.params

import com.google.gson.annotations.SerializedName as c_2

data class AttributeMap(
    @field:c_2("cars.ppsr_selected_s") private val carsPpsrSelectedS: String?,
    @field:c_2("cars.vin_s") private val carsVinS: String?
) {
    /**
     * Passes through the stored value unchanged, so it is null whenever carsVinS is null.
     */
    val vin: String? get() = carsVinS
}
