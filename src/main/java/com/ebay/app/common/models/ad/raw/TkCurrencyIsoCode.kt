/*
 * Holds the types:value child of types:currency-iso-code, as a label and a text.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:currency-iso-code")
data class TkCurrencyIsoCode(
    @Element(name = "types:value") var value: TkTypeValue? = null
)
