/*
 * Location text for a listing, with an optional distance label beside it.
 */
package app.watchlist.model

data class WatchlistLocation(
    val text: String?,
    val distance: String?,
)
