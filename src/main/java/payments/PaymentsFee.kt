/*
 * One entry of a breakdown's fee list. The private type field is filled from the feeSubType key,
 * and chipText may be absent.
 */
package payments

import com.google.gson.annotations.SerializedName

data class PaymentsFee(
    @SerializedName("feeSubType")
    private var type: String,
    @SerializedName("displayName")
    var displayName: String,
    @SerializedName("amount")
    var amount: String,
    @SerializedName("amountInMinorUnits")
    private var amountInMinorUnits: Long,
    @SerializedName("chipText")
    var chipText: String?
)
