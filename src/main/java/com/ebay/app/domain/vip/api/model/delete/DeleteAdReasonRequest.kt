/*
 * Request body for deleting an ad: an optional reason plus required notifyBuyers and comment
 * strings, serialized as a delete-ad element in a default namespace.
 */
package com.ebay.app.domain.vip.api.model.delete

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "delete-ad", writeNamespaces=["=http://www.marketplace.example/schema/ad/v1"])
data class DeleteAdReasonRequest(
        @PropertyElement(name="reason")
        val reason: String?,

        @PropertyElement(name="notifyBuyers")
        val notifyBuyers: String,

        @PropertyElement(name="comment")
        val comment: String,
)
