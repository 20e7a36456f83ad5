package params

import app.api.result.ResponseMapper
import com.ebay.app.domain.watchlist.api.WatchlistAds

/**
 * Maps a watchlist page response; its id is the number of the page that was asked for.
 */
class PageQueryParams(private val pageNumber: String) : ResponseMapper<WatchlistAds> {
    override fun getId(response: WatchlistAds): Any = pageNumber
}
