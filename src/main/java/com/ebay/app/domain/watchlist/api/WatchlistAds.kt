/*
 * Maps the ad:ads root, which carries a correlationId attribute, a repeated ad:ad list and a
 * types:paging child; writing it declares the ad and types namespace prefixes.
 */
package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Represents the <ad:ads> xml element
 */
@Xml(
    name = "ad:ads",
    writeNamespaces = [
        "ad=http://www.belrevex.com/schema/ad/v1",
        "types=http://www.belrevex.com/schema/types/v1"
    ]
)
data class WatchlistAds(

    /**
     * correlationId attribute
     */
    @Attribute
    var correlationId: String? = null,

    @Element(name = "ad:ad")
    var ads: List<WatchlistAd>? = null,

    @Element(name = "types:paging")
    val paging: Paging? = null

)
