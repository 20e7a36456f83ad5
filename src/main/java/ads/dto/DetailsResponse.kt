/*
 * Pairs a name and icon with a nested list of ValuesResponse entries, each key optional.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class DetailsResponse(
        @SerializedName("name") val name: String? = null,
        @SerializedName("values") val values: List<ValuesResponse>? = null,
        @SerializedName("icon") val icon: String? = null
)
