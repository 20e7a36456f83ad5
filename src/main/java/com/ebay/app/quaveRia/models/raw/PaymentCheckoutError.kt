package com.ebay.app.quaveRia.models.raw

import rn.c_2

/**
 * Both fields default to null, so callers must handle either one being absent.
 */
data class PaymentCheckoutError(
    @c_2("description")
    val description: String? = null,
    @c_2("errorDetails")
    val errorDetails: PaymentCheckoutErrorDetails? = null
)
