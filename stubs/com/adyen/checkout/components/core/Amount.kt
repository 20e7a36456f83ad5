// Stand-in for the unserved Adyen Checkout SDK: a payment amount in minor units of a currency.
package com.adyen.checkout.components.core

data class Amount(
    var currency: String? = null,
    var value: Long = -1,
)
