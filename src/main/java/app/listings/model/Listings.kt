/*
 * Gson-mapped listing summary whose JSON keys sit above each field; price stays a raw string
 * beside its adPriceType. getFirstImage returns the first image entry, or an empty string when the
 * list is empty.
 */
package app.listings.model

import com.google.gson.annotations.SerializedName

data class Listings(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("price")
    val price: String?,

    @SerializedName("adPriceType")
    val adPriceType: String?,

    @SerializedName("images")
    val images: List<String>,

    @SerializedName("locationId")
    val locationId: String?,

    @SerializedName("categoryId")
    val categoryId: String?,


    ) {
    fun getFirstImage(): String {
        return if (images.isEmpty()) {
            ""
        } else {
            images[0]
        }
    }
}
