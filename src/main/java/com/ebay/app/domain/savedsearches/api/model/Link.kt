package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * The <types:link rel="..." href="..."/> link element; both attributes are optional.
 */
@Xml(name = "types:link")
data class Link(
    @Attribute
    val rel: String? = null,
    @Attribute
    val href: String? = null
)
