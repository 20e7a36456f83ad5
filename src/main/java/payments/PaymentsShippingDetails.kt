/*
 * Shipping and tracking data nested in an order. Every field is nullable, so any of them may be
 * missing from a response.
 */
package payments

import com.google.gson.annotations.SerializedName

data class PaymentsShippingDetails(
    @SerializedName("trackingNumber")
    var trackingNumber: String?,
    @SerializedName("providerCode")
    var providerCode: String?,
    @SerializedName("providerName")
    var providerName: String?,
    @SerializedName("trackingUrl")
    var trackingUrl: String?,
    @SerializedName("inspectionDate")
    var inspectionDate: String?
)
