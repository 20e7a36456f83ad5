/*
 * Gson model for checkout error details, holding a type, a code and a message, all nullable.
 */
package com.ebay.app.quaveRia.models.raw

import com.google.gson.annotations.SerializedName

data class PaymentCheckoutErrorDetails(
    @SerializedName("type")
    val type: String? = CRITICAL,
    @SerializedName("code")
    val code: String? = "",
    @SerializedName("message")
    val message: String? = "",
) {
    companion object {
        const val BLOCKED = "BLOCKED"

        const val CRITICAL = "CRITICAL"

        const val HARD = "HARD"

        const val SOFT = "SOFT"
    }
}
