/*
 * Pairs a nullable previous amount with its formatted display text.
 */
package com.ebay.app.velbemex.viewmodels

data class VelbeMexPriceDrop(
    val previousAmount: Double?,
    val formattedPrevious: String
)
