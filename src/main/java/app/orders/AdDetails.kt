/*
 * Holds one item of an order as Gson reads it from JSON. Prices stay as strings, and the image
 * list may be null.
 */
package app.orders

import com.google.gson.annotations.SerializedName

data class AdDetails(
    @SerializedName("ad_id")
    var adId: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("images")
    var images: List<String>?,
    @SerializedName("quantity")
    var quantity: Int,
    @SerializedName("unit_price")
    var unitPrice: String,
    @SerializedName("total_price")
    var totalPrice: String
)
