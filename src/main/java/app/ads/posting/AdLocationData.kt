/*
 * Gson model holding an ad's location id, which may be null.
 */
package app.ads.posting

import com.google.gson.annotations.SerializedName

data class AdLocationData(
    @SerializedName("locationId")
    val locationId: String?
)
