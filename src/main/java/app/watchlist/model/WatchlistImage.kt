/*
 * Two optional image references for one picture, in small and large sizes.
 */
package app.watchlist.model

data class WatchlistImage(
    val small: String?,
    val large: String?,
)
