/*
 * Order record read by Gson that links an ad, a buyer and a seller to a channel and an order
 * reference, with optional status, delivery, shipping and fee details.
 */
package payments

import com.google.gson.annotations.SerializedName
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.payment.payments.model.PaymentsOrderStatus

data class PaymentsOrder(
    @SerializedName("adId")
    var adId: String,
    @SerializedName("buyerId")
    private var buyerId: String,
    @SerializedName("sellerId")
    var sellerId: String,
    @SerializedName("channelCid")
    private var cid: String,
    @SerializedName("orderRef")
    var orderRef: String,
    @SerializedName("orderStatus")
    var orderStatus: PaymentsOrderStatus?,
    @SerializedName("orderDetails")
    private var orderDetails: List<Any>?,
    @SerializedName("deliveryMethod")
    private var deliveryMethod: PaymentsOrderDeliveryMethod?,
    @SerializedName("creationDate")
    var creationDate: Long?,
    @SerializedName("itemAmount")
    var itemAmount: String?,
    @SerializedName("shippingDetails")
    var shippingDetails: PaymentsShippingDetails?,
    @SerializedName("shippingAmount")
    var shippingAmount: String?,
    @SerializedName("totalFees")
    var totalFees: String?
)
