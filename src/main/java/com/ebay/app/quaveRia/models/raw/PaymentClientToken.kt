package com.ebay.app.quaveRia.models.raw

import rn.c_2

/**
 * This is non-null by type, yet ClientTokenRetriever still treats an empty token as failure.
 */
data class PaymentClientToken(
    @c_2("clientToken")
    val clientToken: String
)
