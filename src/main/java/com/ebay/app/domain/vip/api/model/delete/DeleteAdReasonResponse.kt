/*
 * Immutable model of an ad:reason element, holding two optional text children that stay null when
 * absent.
 */
package com.ebay.app.domain.vip.api.model.delete

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:reason")
data class DeleteAdReasonResponse(
    @PropertyElement(name = "ad:id-name") val idName: String? = null,
    @PropertyElement(name = "ad:localized-name") val localizedName: String? = null
)
