/*
 * Carries a price's nullable amount, currency, display texts, free flag, and optional price drop,
 * salary and finance parts.
 */
package com.ebay.app.velbemex.viewmodels

data class VelbeMexPriceData(
    val amount: Double?,
    val currency: String,
    val type: String,
    val priceText: String,
    val priceSubText: String,
    val isFree: Boolean,
    val priceDrop: VelbeMexPriceDrop?,
    val salary: AdTitleInfo?,
    val finance: VelbeMexFinance?
)
