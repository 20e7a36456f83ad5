package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * The types:paging element of a watchlist page: total is the numFound attribute, the number of
 * watched ads over all pages.
 */
@Xml(name = "types:paging")
data class Paging(
    @Attribute(name = "numFound") val total: Int? = null
)
