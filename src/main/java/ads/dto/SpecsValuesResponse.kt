/*
 * One spec entry as a name and value, both nullable strings.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SpecsValuesResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?,
)
