package com.ebay.app.quaveRia.models.raw

import rn.c_2

/**
 * The type defaults to CRITICAL, so details built without one count as critical.
 */
data class PaymentCheckoutErrorDetails(
    @c_2("type")
    val type: String? = CRITICAL,
    @c_2("code")
    val code: String? = "",
    @c_2("message")
    val message: String? = "",
) {
    companion object {
        const val BLOCKED = "BLOCKED"

        const val CRITICAL = "CRITICAL"

        const val HARD = "HARD"

        const val SOFT = "SOFT"
    }
}
