package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * The <ad:search-link rel="..." href="..."/> link element; both attributes are optional.
 */
@Xml(name = "ad:search-link")
data class SearchLink(
    @Attribute
    val rel: String? = null,
    @Attribute
    val href: String? = null
)
