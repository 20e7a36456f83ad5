/*
 * Gson fills the untyped groups list with generic maps, lists, strings, Doubles or booleans.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class FeaturesDto(
        @SerializedName("checkoutBaseUrl") val checkoutBaseUrl: String? = null,
        @SerializedName("groups") val groups: List<Any>? = null
)
