package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponseActiveFeature
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * List of active features of an ad.
 */
@Xml(name = "feat:features-active")
data class VipAdResponseActiveFeatures(
    @param:Element(name = "feat:feature-active")
    val feature: List<VipAdResponseActiveFeature>? = null
)
