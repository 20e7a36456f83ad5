/*
 * Holds an order's shipping price as a string, with a flag that marks free shipping.
 */
package app.orders

import com.google.gson.annotations.SerializedName

data class ShippingDetails(
    @SerializedName("price")
    var price: String,
    @SerializedName("free")
    var free: Boolean
)
