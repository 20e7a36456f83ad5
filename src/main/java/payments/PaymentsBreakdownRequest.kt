/*
 * Request body asking for a fee breakdown. Gson writes its private fields under snake_case keys,
 * and the shipping and subtype values default to null so callers can leave them out.
 */
package payments

import com.google.gson.annotations.SerializedName
import com.drarotor.au.app.payment.payments.model.BreakdownFeeSubtype
import com.drarotor.au.app.payment.payments.model.BreakdownFeeType

internal data class PaymentsBreakdownRequest(
    @SerializedName("fee_type")
    private val feeType: BreakdownFeeType,
    @SerializedName("amount")
    private val amount: String,
    @SerializedName("shipping_amount")
    private val shippingAmount: String? = null,
    @SerializedName("shipping_provider_code")
    private val shippingProviderCode: String? = null,
    @SerializedName("fee_sub_type")
    private val feeSubtype: List<BreakdownFeeSubtype>? = null
)
