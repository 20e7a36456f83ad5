package app.orders

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * price stays a required string even when free is true.
 */
data class ShippingDetails(
    @JsonKey("price")
    var price: String,
    @JsonKey("free")
    var free: Boolean
)
