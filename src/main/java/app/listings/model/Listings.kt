package app.listings.model

import com.google.gson.annotations.SerializedName as c_2

data class Listings(
    @c_2("id")
    val id: Int?,

    @c_2("title")
    val title: String?,

    @c_2("price")
    val price: String?,

    @c_2("adPriceType")
    val adPriceType: String?,

    @c_2("images")
    val images: List<String>,

    @c_2("locationId")
    val locationId: String?,

    @c_2("categoryId")
    val categoryId: String?,


    ) {
    fun getFirstImage(): String {
        // Returns an empty string instead of throwing when there are no images.
        return if (images.isEmpty()) {
            ""
        } else {
            images[0]
        }
    }
}
