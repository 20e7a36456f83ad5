package app.orders

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Prices stay strings as received; only images may be null.
 */
data class AdDetails(
    @JsonKey("ad_id")
    var adId: String,
    @JsonKey("title")
    var title: String,
    @JsonKey("images")
    var images: List<String>?,
    @JsonKey("quantity")
    var quantity: Int,
    @JsonKey("unit_price")
    var unitPrice: String,
    @JsonKey("total_price")
    var totalPrice: String
)
