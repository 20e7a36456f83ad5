/*
 * Wraps the ad:contact-method children of an ad:contact-methods element in a list that defaults to
 * null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:contact-methods")
data class TkAdContactMethods(
        @Element(name = "ad:contact-method") var contactMethods: List<TkAdContactMethod>? = null)
