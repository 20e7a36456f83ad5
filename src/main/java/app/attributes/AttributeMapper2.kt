package app.attributes

import app.ads.attributes.AdAttributeMapper
import com.ebay.app.domain.watchlist.api.WatchlistAd

/**
 * Reads the attributes of a watchlist ad: name, localized label and values of each.
 */
class AttributeMapper2 : AdAttributeMapper<WatchlistAd>() {

    override fun map(ad: WatchlistAd): List<AdAttribute> =
        ad.attributes.orEmpty().map { attribute ->
            AdAttribute(
                name = attribute.name,
                valueElements = attribute.valueElements?.map { ValueElement(it.value, it.localizedLabel) }
            )
        }
}
