/*
 * Holds one XML price option: its label and name come from attributes, and each repeated property
 * child is collected into the list, null when none appear.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml (name = "ad:price-option")
data class TkAdPriceOption constructor(
    @Element (name = "ad:property")
    var adProperties: List<TkAdProperty>? = null,
    @Attribute (name = "localized-label")
    var localizedLabel: String? = null,
    @Attribute (name = "name")
    var name: String? = null
)
