package app.payments.ribbon

import com.drarotor.au.app.messages.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.messages.model.PaymentsOrderStatus
import com.google.gson.annotations.SerializedName

/** One amount of an order, e.g. type ITEM_AMOUNT or SHIPPING_AMOUNT. */
data class PaymentsOrderItem(
    @SerializedName("type") val type: String?,
    @SerializedName("amount") val amount: String?,
)

/** The order of a conversation (PAPI order-service/order). */
data class PaymentsOrder(
    @SerializedName("orderRef") val orderRef: String = "",
    @SerializedName("orderStatus") val status: PaymentsOrderStatus? = null,
    @SerializedName("deliveryMethod") val deliveryMethod: PaymentsOrderDeliveryMethod? = null,
    @SerializedName("items") val items: List<PaymentsOrderItem>? = null,
    @SerializedName("orderDetails") val details: List<Any>? = null,
) {
    companion object {
        /** An order without details: the conversation has no order yet. */
        fun emptyOrder() = PaymentsOrder()
    }
}
