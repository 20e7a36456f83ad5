package params

import app.api.result.ResponseMapper
import com.ebay.app.domain.watchlist.api.WatchlistAd

/**
 * Maps an ad details response; its id is the ad id.
 */
class AdQueryParams : ResponseMapper<WatchlistAd> {
    override fun getId(response: WatchlistAd): Any = response.id ?: ""
}
