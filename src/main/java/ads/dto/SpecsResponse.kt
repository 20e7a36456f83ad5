/*
 * A named group of spec entries, each a name and value pair.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SpecsResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("values")
    val values: List<SpecsValuesResponse>?,
)
