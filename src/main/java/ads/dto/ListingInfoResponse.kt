/*
 * Represents one name, value and icon triple from JSON, each part null when absent.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class ListingInfoResponse(
        @SerializedName("name") val name: String? = null,
        @SerializedName("value") val value: String? = null,
        @SerializedName("icon") val icon: String? = null
)
