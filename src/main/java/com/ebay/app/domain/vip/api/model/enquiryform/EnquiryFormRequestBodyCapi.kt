/*
 * Enquiry request body mapped to a "reply-to-ad" element with three optional attributes, an
 * optional ad id and four required child elements, all read and written by its TikXml adapter.
 */
package com.ebay.app.domain.vip.api.model.enquiryform

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(
    name = "reply-to-ad",
    writeNamespaces = ["reply=http://www.marketplace.example/schema/reply/v1"]
)
/**
 * username, phone, emailAddress and message have no defaults and cannot be null, so reading XML
 * without them fails. The other four default to null and are left out when written.
 */
data class EnquiryFormRequestBodyCapi(
    @Attribute
    val id: String? = null,
    @Attribute
    val locale: String? = null,
    @Attribute
    val version: String? = null,
    @PropertyElement(
        name = "reply:ad-id"
    )
    val adId: String? = null,
    @PropertyElement(
        name = "reply:username"
    )
    val username: String,
    @PropertyElement(
        name = "reply:phone"
    )
    val phone: String,
    @PropertyElement(
        name = "reply:reply-from-email"
    )
    val emailAddress: String,
    @PropertyElement(
        name = "reply:reply-message"
    )
    val message: String
)
