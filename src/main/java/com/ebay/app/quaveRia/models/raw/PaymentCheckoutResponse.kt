package com.ebay.app.quaveRia.models.raw

import rn.c_2

/**
 * Both ids are nullable, so check each for null before using it.
 */
data class PaymentCheckoutResponse(
    @c_2("paymentId")
    val paymentId: Int? = null,
    @c_2("orderId")
    val orderId: Int? = null
)
