/*
 * Holds the contact methods read from an ad:contact-methods element, one entry per
 * ad:contact-method child; toString prints only that list.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:contact-methods")
data class VipAdResponseContactMethods(
    @Element(name = "ad:contact-method") val contactMethods: MutableList<VipAdResponseContactMethod>? = null
) {
    override fun toString(): String {
        return "VipAdResponseContactMethods(feature=" + this.contactMethods + ")"
    }
}
