/*
 * Immutable model for the reply-to-ad XML response, holding the optional hashed email read from
 * the namespaced child element.
 */
package com.ebay.app.domain.vip.api.model.enquiryform

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(
    name = "reply-to-ad",
    writeNamespaces = ["reply=http://www.marketplace.example/schema/reply/v1"]
)
data class EnquiryFormResponseBodyCapi(
    @PropertyElement(name = "reply:hashed-user-email-hex")
    val hashedEmail: String? = null
)
