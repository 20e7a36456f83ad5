/*
 * Request body that attaches a tracking number and shipping provider code to an order and ad. All
 * four values are required and sent under snake_case keys.
 */
package payments

import com.google.gson.annotations.SerializedName

internal data class PaymentsShippingInfoRequest(
    @SerializedName("order_ref")
    private val orderRef: String,
    @SerializedName("ad_id")
    private val adId: String,
    @SerializedName("tracking_number")
    private val trackingNumber: String,
    @SerializedName("shipping_provider_code")
    private val shippingProviderCode: String
)
