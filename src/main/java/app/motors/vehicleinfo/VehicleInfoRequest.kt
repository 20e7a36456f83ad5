/*
 * Carries the nvic and vin identifiers as JSON fields of the same names, and either may be null.
 */
package app.motors.vehicleinfo

import com.google.gson.annotations.SerializedName

data class VehicleInfoRequest(

    @field:SerializedName("nvic")
    val nvic: String?,

    @field:SerializedName("vin")
    val vin: String?
)
