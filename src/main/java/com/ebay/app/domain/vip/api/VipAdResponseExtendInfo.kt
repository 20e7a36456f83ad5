/*
 * Immutable holder for an ad:extend-info element's optional ad:link children.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:extend-info")
data class VipAdResponseExtendInfo(
    @Element(name = "ad:link") val feature: List<VipAdResponseLink>? = null
)
