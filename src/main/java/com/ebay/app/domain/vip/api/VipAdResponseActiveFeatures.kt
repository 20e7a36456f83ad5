/*
 * Model of a feat:features-active element holding its feat:feature-active children; the list is
 * null when none were read.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "feat:features-active")
data class VipAdResponseActiveFeatures constructor(
    @Element(name = "feat:feature-active")
    var feature: List<VipAdResponseActiveFeature>? = null
)
