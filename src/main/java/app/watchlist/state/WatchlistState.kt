/*
 * Watchlist screen states. Success carries a raw ApiOutcome, Empty is a single shared object with
 * no data, and Loaded holds the ads list.
 */
package app.watchlist.state

import app.api.result.ApiOutcome
import com.ebay.app.domain.watchlist.api.WatchlistAd

sealed class WatchlistState {
    class Success(val apiResult: ApiOutcome) : WatchlistState()
    object Empty : WatchlistState()
    class Loaded(val ads: List<WatchlistAd>) : WatchlistState()
}
