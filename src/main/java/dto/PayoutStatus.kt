package dto

import com.google.gson.annotations.SerializedName

/** Payout state of the order of a conversation (PAPI order-service/order/payout-status). */
data class PayoutStatus(
    @SerializedName("status") val status: String?,
)
