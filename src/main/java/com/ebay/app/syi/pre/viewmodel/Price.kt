/*
 * Holds a price's currency and price type strings, with no amount field.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.annotation.Keep

@Keep
data class Price(
        val currency: String?,
        val priceType: String?
)
