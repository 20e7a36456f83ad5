/*
 * Immutable result of the similar-items request: the list of ads and the paging data, mapped to
 * the ad:ads XML element with the ad and types namespaces.
 */
package com.velderex.similarads.api

import com.ebay.app.domain.watchlist.api.Paging
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(
    name = "ad:ads",
    writeNamespaces = [
        "ad=http://www.belrevex.com/schema/ad/v1",
        "types=http://www.belrevex.com/schema/types/v1"
    ]
)
data class SimilarAds(
    @Element(name = "ad:ad")val ads: List<SimilarAd>? = null,
    @Element(name = "types:paging") val paging: Paging? = null
)
