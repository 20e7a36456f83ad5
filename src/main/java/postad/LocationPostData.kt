package postad

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so a location missing any value can still be sent.
 */
data class LocationPostData(
    @c_2("mapAddress")
    val mapAddress: String?,
    @c_2("localityName")
    val localityName: String?,
    @c_2("locationId")
    val locationId: Int?,
    @c_2("longitude")
    val longitude: Double?,
    @c_2("latitude")
    val latitude: Double?,
)
