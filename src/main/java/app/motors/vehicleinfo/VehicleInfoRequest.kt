package app.motors.vehicleinfo

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either identifier may be null; VehicleInfoViewData builds this only when at least one is set.
 */
data class VehicleInfoRequest(

    @field:c_2("nvic")
    val nvic: String?,

    @field:c_2("vin")
    val vin: String?
)
