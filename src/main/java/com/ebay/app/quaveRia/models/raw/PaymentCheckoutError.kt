/*
 * Gson model of a checkout error: an optional description and nested error details.
 */
package com.ebay.app.quaveRia.models.raw

import com.google.gson.annotations.SerializedName

data class PaymentCheckoutError(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("errorDetails")
    val errorDetails: PaymentCheckoutErrorDetails? = null
)
