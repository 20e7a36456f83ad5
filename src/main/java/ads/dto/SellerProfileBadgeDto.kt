/*
 * Badge entry of a seller's rating: an id plus a display name.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SellerProfileBadgeDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("displayName") val displayName: String? = null,
)
