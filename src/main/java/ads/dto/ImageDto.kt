/*
 * Describes one image through optional string fields keyed by size and base names, plus a type;
 * Gson leaves any key the JSON omits as null.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class ImageDto(
        @SerializedName("small") val small: String? = null,
        @SerializedName("baseurl") val baseurl: String? = null,
        @SerializedName("large") val large: String? = null,
        @SerializedName("xlarge") val xlarge: String? = null,
        @SerializedName("zoombaseurl") val zoombaseurl: String? = null,
        @SerializedName("type") val type: String? = null
)
