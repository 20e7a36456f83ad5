package ml

import com.google.gson.annotations.SerializedName

/**
 * The pair of values the lookup returns for a car's price guide ([latLng]: lower and upper value).
 */
data class LocationInfo(
    @SerializedName("latLng") val latLng: LatLng? = null,
) {
    data class LatLng(
        @SerializedName("lat") val lat: Int? = null,
        @SerializedName("lng") val lng: Int? = null,
    )
}
