/*
 * Immutable model of one flag reason: two optional strings and two optional booleans, each mapped
 * to a namespaced XML child element and null when absent.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(writeNamespaces = ["flag=http://www.belrevex.com/schema/flag/v1"], name = "flag:reason")
data class FlagAdReason(
    @PropertyElement(name = "flag:id-name") val idName: String? = null,
    @PropertyElement(name = "flag:localized-name") val localizedName: String? = null,
    @PropertyElement(name = "flag:requires-additional-comment") val requiresAdditionalComment: Boolean? = null,
    @PropertyElement(name = "flag:requires-email") val requiresEmail: Boolean? = null,
)
