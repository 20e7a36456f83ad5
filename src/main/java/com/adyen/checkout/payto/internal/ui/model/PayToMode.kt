package com.adyen.checkout.payto.internal.ui.model

/**
 * Payment modes supported by PayTo component
 */
internal enum class PayToMode {
    /**
     * Declaration order fixes each entry's ordinal and its place in entries.
     */
    PAY_ID,
    BSB,
}
