package app.payments.ribbon

import com.drarotor.au.app.messages.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.messages.model.PaymentsOrderStatus
import com.google.gson.annotations.SerializedName as c_2

/** One amount of an order, e.g. type ITEM_AMOUNT or SHIPPING_AMOUNT. */
data class PaymentsOrderItem(
    @c_2("type") val type: String?,
    @c_2("amount") val amount: String?,
)

/** The order of a conversation (PAPI order-service/order). */
data class PaymentsOrder(
    @c_2("orderRef") val orderRef: String = "",
    @c_2("orderStatus") val status: PaymentsOrderStatus? = null,
    @c_2("deliveryMethod") val deliveryMethod: PaymentsOrderDeliveryMethod? = null,
    @c_2("items") val items: List<PaymentsOrderItem>? = null,
    @c_2("orderDetails") val details: List<Any>? = null,
) {
    companion object {
        /** An order without details: the conversation has no order yet. */
        fun emptyOrder() = PaymentsOrder()
    }
}
