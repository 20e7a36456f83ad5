/*
 * Serializes the comment field for tikxml as a "comment" element inside a "delete-ad" root
 * element.
 */
package com.ebay.app.domain.vip.api.model.delete

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(
    writeNamespaces = ["=http://www.adplatform.example/schema/ad/v1"],
    name = "delete-ad",
)
data class DeleteAdComment(
    @PropertyElement(name = "comment")
    val comment: String,
)
