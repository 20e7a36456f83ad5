/*
 * Holds the ad:link entries of an ad:extend-info element; feature is null when no link was read.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponseLink
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:extend-info")
data class VipAdResponseExtendInfo(
    @Element(name = "ad:link") val feature: List<VipAdResponseLink>? = null
)
