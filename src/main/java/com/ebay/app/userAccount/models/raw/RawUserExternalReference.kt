package com.ebay.app.userAccount.models.raw

import org.simpleframework.xml.Attribute as XmlAttribute
import org.simpleframework.xml.Element as XmlElement
import org.simpleframework.xml.Namespace as XmlNamespace
import org.simpleframework.xml.Root as XmlRootElement

@XmlRootElement(name = "user-external-reference", strict = false)
@XmlNamespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
data class RawUserExternalReference @JvmOverloads constructor(
    @field:XmlAttribute(name = "rel", required = false)
    var rel: String = "",
    @field:XmlElement(name = "user-id", required = false)
    @param:XmlNamespace(reference = "http://www.belrevex.com/schema/user/v1")
    var userId: String = "",
    @field:XmlElement(name = "user-display-name", required = false)
    @param:XmlNamespace(reference = "http://www.belrevex.com/schema/user/v1")
    var userDisplayName: String = ""
)
