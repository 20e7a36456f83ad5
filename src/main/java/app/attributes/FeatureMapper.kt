package app.attributes

import com.ebay.app.domain.watchlist.api.WatchlistAd

/**
 * Reads the active features and the ad type of a watchlist ad.
 */
class FeatureMapper : app.feature.FeatureMapper<WatchlistAd>() {

    override fun mapFeatures(ad: WatchlistAd): List<ActiveFeature> =
        ad.featuresActive?.feature.orEmpty().map {
            ActiveFeature(it.display, it.name, it.startDateTime, it.endDateTime)
        }

    override fun mapType(ad: WatchlistAd): String? = ad.type?.value
}
