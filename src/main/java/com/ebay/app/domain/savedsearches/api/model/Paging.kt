/*
 * Models the types:paging element: numFound comes from an attribute read as an Int, and link from
 * a nested types:link element.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:paging")
data class Paging(
    @Attribute
    val numFound: Int? = null,
    @Element(name = "types:link")
    val link: Link? = null
)
