/*
 * Holds a search's keyword, category and location as optional JSON strings.
 */
package app.listings.model

import com.google.gson.annotations.SerializedName

data class Parameters(
    @SerializedName("keyword") val keyword: String?,
    @SerializedName("categoryId") val categoryId: String?,
    @SerializedName("locationId") val locationId: String?
)
