/*
 * Upper price bound as a currency string plus an Int amount, so no fractional part.
 */
package com.ebay.app.common.models

data class MaxPrice(
    val currency: String,
    val amount: Int
)
