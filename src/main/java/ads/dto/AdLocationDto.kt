/*
 * Holds where an ad is located, read by Gson from JSON as an id, a path, coordinates and address
 * parts.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

/**
 * Coordinates are nullable Doubles, so a missing key gives null, not 0.0.
 */
data class AdLocationDto(
    @SerializedName("locationId")
    val locationId: Long?,
    @SerializedName("locationPath")
    val locationPath: String?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("suburb")
    val suburb: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("postcode")
    val postcode: String?,
    @SerializedName("mapAddress")
    val mapAddress: String?,
)
