/*
 * Holds a location in the shape Gson writes into a post-ad request, with every field nullable and
 * keyed by its SerializedName.
 */
package postad

import com.google.gson.annotations.SerializedName

data class LocationPostData(
    @SerializedName("mapAddress")
    val mapAddress: String?,
    @SerializedName("localityName")
    val localityName: String?,
    @SerializedName("locationId")
    val locationId: Int?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("latitude")
    val latitude: Double?,
)
