package ml

import com.google.gson.annotations.SerializedName

/**
 * Vehicle data returned by the rego lookup: the car's description, its VIN and NVIC, and the
 * price guide for similar cars ([location]).
 */
data class CarListing(
    @SerializedName("year") val year: Int? = null,
    @SerializedName("make") val make: String? = null,
    @SerializedName("model") val model: String? = null,
    @SerializedName("variant") val variant: String? = null,
    @SerializedName("series") val series: String? = null,
    @SerializedName("bodyType") val bodyType: String? = null,
    @SerializedName("transmission") val transmission: String? = null,
    @SerializedName("driveType") val driveType: String? = null,
    @SerializedName("engine") val engine: String? = null,
    @SerializedName("engineCapacity") val engineCapacity: String? = null,
    @SerializedName("fuelType") val fuelType: String? = null,
    @SerializedName("colour") val colour: String? = null,
    @SerializedName("releaseDate") val releaseDate: String? = null,
    @SerializedName("averageKm") val averageKm: Double? = null,
    @SerializedName("vin") val vin: String? = null,
    @SerializedName("nvic") val nvic: String? = null,
    @SerializedName("location") val location: LocationInfo? = null,
)
