/*
 * Mutable data class; its equality and hash change when either field changes.
 */
package com.ebay.app.syi.checkout.viewmodel

data class PaymentInfo(
    var paymentMethod: String = "",
    var paymentNonce: String = ""
)
