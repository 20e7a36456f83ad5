/*
 * Enumerates the four kinds of PayID identifier this package distinguishes.
 */
package com.adyen.checkout.payto.internal.ui.model

/**
 * Supported PayID types.
 */
internal enum class PayIdType {
    PHONE,
    EMAIL,
    ABN,
    ORGANIZATION_ID,
}
