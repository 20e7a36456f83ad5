/*
 * Model for a flag-reasons element whose "flag:reason" children become a nullable list, read and
 * written by its TikXml type adapter.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "flag:flagAdReasons", writeNamespaces = ["flag=http://www.marketplace.example/schema/flag/v1"])
data class FlagAdReasonList(
    @Element(
        name = "flag:reason"
    )
    val reasons: List<FlagAdReason>? = null
)
