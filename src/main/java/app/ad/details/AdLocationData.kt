/*
 * Holds an ad's location as Gson reads it from JSON, each field bound to the key in its
 * SerializedName annotation. locationName adds no data of its own and simply returns suburb.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class AdLocationData(
    @SerializedName("locationId")
    var locationId: Int = 0,
    @SerializedName("locationPath")
    var locationPath: String? = null,
    @SerializedName("suburb")
    var suburb: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("postcode")
    var postcode: String? = null,
    @SerializedName("mapAddress")
    var mapAddress: String? = null,
    @SerializedName("longitude")
    var longitude: Double = 0.0,
    @SerializedName("latitude")
    var latitude: Double = 0.0,
) {
    /** The name of the ad's location, carried as its suburb. */
    val locationName: String? get() = suburb
}
