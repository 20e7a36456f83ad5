package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponseContactMethod
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * model for <ad:contact-methods>
 */
@Xml(name = "ad:contact-methods")
data class VipAdResponseContactMethods(
    @Element(name="ad:contact-method") val feature: List<VipAdResponseContactMethod>? = null,
)
