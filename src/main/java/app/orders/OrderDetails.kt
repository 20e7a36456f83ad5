package app.orders

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * shipping and transactionFee may be null; order totals stay strings as received.
 */
data class OrderDetails(
    @JsonKey("order_id")
    var orderId: String,
    @JsonKey("ads")
    var ads: List<AdDetails>,
    @JsonKey("shipping_details")
    var shipping: ShippingDetails?,
    @JsonKey("order_status")
    var orderStatus: String,
    @JsonKey("transaction_fee")
    var transactionFee: String?,
    @JsonKey("order_total")
    var orderTotal: String
) : ApiResult {
    /**
     * Empty companion, so OrderDetails.Companion exists to be referenced or extended.
     */
    companion object
}
