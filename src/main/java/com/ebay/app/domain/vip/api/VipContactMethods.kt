/*
 * Immutable model of the ad:contact-methods wrapper and its contact-method child list.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:contact-methods")
data class VipContactMethods(
    @Element(name = "ad:contact-method")
    val feature: List<VipContactMethod>? = null,
)
