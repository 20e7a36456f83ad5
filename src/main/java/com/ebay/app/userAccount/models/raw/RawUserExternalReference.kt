package com.ebay.app.userAccount.models.raw

import org.simpleframework.xml.Namespace as XmlNamespace
import org.simpleframework.xml.Root as XmlRootElement

@XmlRootElement(name = "user-external-reference", strict = false)
@XmlNamespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
data class RawUserExternalReference @JvmOverloads constructor(
    @field:xml.XmlAttribute(name = "rel", required = false)
    var rel: String = "",
    @field:xml.XmlElement(name = "user-id", required = false)
    @param:xml.XmlNamespace(reference = "http://www.belrevex.com/schema/user/v1")
    var userId: String = "",
    @field:xml.XmlElement(name = "user-display-name", required = false)
    @param:xml.XmlNamespace(reference = "http://www.belrevex.com/schema/user/v1")
    var userDisplayName: String = ""
)
