/*
 * Maps an XML list of ad:price-option elements into a nullable list of TkAdPriceOption.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name="ad:price-options")
data class TkAdPriceOptions(@Element(name="ad:price-option") var priceOptions: List<TkAdPriceOption>? = null)
