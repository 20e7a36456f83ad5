/*
 * Immutable model of a flag request body: three optional strings, each mapped to the namespaced
 * XML child element named in its PropertyElement annotation.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(writeNamespaces = ["flag=http://www.belrevex.com/schema/flag/v1"], name = "flag:reason")
data class FlagAdBody(
    @PropertyElement(name = "flag:comment") val comment: String? = null,
    @PropertyElement(name = "flag:reason") val reason: String? = null,
    @PropertyElement(name = "flag:email") val email: String? = null,
)
