/*
 * Gson model of a checkout result holding nullable integer payment and order ids.
 */
package com.ebay.app.quaveRia.models.raw

import com.google.gson.annotations.SerializedName

data class PaymentCheckoutResponse(
    @SerializedName("paymentId")
    val paymentId: Int? = null,
    @SerializedName("orderId")
    val orderId: Int? = null
)
