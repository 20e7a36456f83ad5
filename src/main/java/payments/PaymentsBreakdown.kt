/*
 * Holds a fee breakdown read by Gson, pairing display strings with minor-unit amounts, and lets
 * callers look up a surcharge by its type through a lazily built map.
 */
package payments

import com.google.gson.annotations.SerializedName

data class PaymentsBreakdown(
    @SerializedName("itemAmount")
    var itemAmount: String,
    @SerializedName("shippingAmount")
    var shippingAmount: String?,
    @SerializedName("shippingAmountInMinorUnits")
    private var shippingAmountInMinorUnits: Long?,
    @SerializedName("shippingProviderName")
    var shippingProviderName: String?,
    @SerializedName("shippingProviderCode")
    var shippingProviderCode: String?,
    @SerializedName("baseAmount")
    var baseAmount: String,
    @SerializedName("baseAmountInMinorUnits")
    private var baseAmountInMinorUnits: Long,
    @SerializedName("amountBreakdown")
    var amountBreakdown: List<PaymentsFee>,
    @SerializedName("totalAmount")
    var totalAmount: String,
    @SerializedName("totalAmountInMinorUnits")
    var totalAmountInMinorUnits: Long,
    @SerializedName("fees")
    var fees: List<PaymentsFee>,
    @SerializedName("surcharges")
    private var surcharges: List<PaymentsSurcharge>?
) {
    // Built on first lookup, keyed by surcharge type
    private var surchargeMap: Map<String, PaymentsSurcharge>? = null

    /**
     * Builds the map on the first call and reuses it afterwards. If surcharges is null the map
     * stays null, so every call returns null and tries again. The map is not a constructor
     * property, so equals, hashCode and copy ignore it.
     */
    fun getSurcharge(type: String): PaymentsSurcharge? {
        if (surchargeMap == null) {
            // associateBy keeps the last entry for a repeated type, so an earlier surcharge with
            // the same type cannot be returned.
            surchargeMap = surcharges?.associateBy { it.type }
        }

        return surchargeMap?.get(type)
    }
}
