/*
 * Holds one XML ad price: the amount stays raw text, while price type and currency code are nested
 * elements bound to their own mapped types, null when absent.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml (name = "ad:price")
data class TkAdPrice constructor(
    @PropertyElement (name = "types:amount")
    var amount: String? = null,
    @Element (name = "types:price-type")
    var priceType: TkPriceType? = null,
    @Element (name = "types:currency-iso-code")
    var currencyIsoCode: TkCurrencyIsoCode? = null
)
