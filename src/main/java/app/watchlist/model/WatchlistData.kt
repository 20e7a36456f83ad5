/*
 * Active and sold watchlist listings, each held in a list with its own separate count field.
 */
package app.watchlist.model

data class WatchlistData(
    val activeListings: List<WatchlistItem>,
    val soldListings: List<WatchlistItem>,
    val activeCount: Int,
    val soldCount: Int,
)
