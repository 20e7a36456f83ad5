package ads.dto

import json.SerializedName

/**
 * Every field is nullable, so a missing or null JSON key gives null.
 */
data class SpecsResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("values")
    val values: List<SpecsValuesResponse>?,
)
