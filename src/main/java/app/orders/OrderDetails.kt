/*
 * Holds an order as the server returns it. Because it is an ApiResult, a caller can match it
 * against the BaseError failures.
 */
package app.orders

import com.google.gson.annotations.SerializedName

/**
 * Shipping and transaction fee may be null, and all amounts are kept as strings.
 */
data class OrderDetails(
    @SerializedName("order_id")
    var orderId: String,
    @SerializedName("ads")
    var ads: List<AdDetails>,
    @SerializedName("shipping_details")
    var shipping: ShippingDetails?,
    @SerializedName("order_status")
    var orderStatus: String,
    @SerializedName("transaction_fee")
    var transactionFee: String?,
    @SerializedName("order_total")
    var orderTotal: String
) : ApiResult {
    /**
     * This companion is empty, but it lets extension functions be declared on it and called as
     * OrderDetails.name().
     */
    companion object
}
