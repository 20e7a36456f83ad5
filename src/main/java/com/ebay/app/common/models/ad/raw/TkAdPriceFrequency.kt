/*
 * Holds the single ad:value child of ad:price-frequency as a TkTypeValue.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:price-frequency")
data class TkAdPriceFrequency(
    @Element(name = "ad:value") var value: TkTypeValue? = null
)
