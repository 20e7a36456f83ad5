/*
 * Holds one contact method's name and enabled flag, both as nullable text from XML attributes.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:contact-method")
data class TkAdContactMethod(
    @Attribute var name: String? = null,
    @Attribute var enabled: String? = null
)
