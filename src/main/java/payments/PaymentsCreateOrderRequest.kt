/*
 * Request body for creating an order for an ad in a channel, carrying the item amount, fee choices
 * and optional delivery and shipping values. Unlike the breakdown request it uses camelCase keys,
 * and the property cid is sent as channelCid.
 */
package payments

import com.google.gson.annotations.SerializedName
import com.drarotor.au.app.payment.payments.model.BreakdownFeeSubtype
import com.drarotor.au.app.payment.payments.model.BreakdownFeeType
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod

internal data class PaymentsCreateOrderRequest(
    @SerializedName("adId")
    private val adId: String,
    @SerializedName("channelCid")
    private val cid: String,
    @SerializedName("itemAmount")
    private val itemAmount: String,
    @SerializedName("feeType")
    private val feeType: BreakdownFeeType,
    @SerializedName("feeSubType")
    private val feeSubtype: List<BreakdownFeeSubtype>,
    @SerializedName("deliveryMethod")
    private val deliveryMethod: PaymentsOrderDeliveryMethod?,
    @SerializedName("shippingAmount")
    private val shippingAmount: String?,
    @SerializedName("shippingProviderCode")
    private val shippingProviderCode: String?
)
