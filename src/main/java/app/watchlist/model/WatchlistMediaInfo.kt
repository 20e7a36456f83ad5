/*
 * Holds a media type, icon, and small and large strings; any may be null.
 */
package app.watchlist.model

data class WatchlistMediaInfo(
    val type: String?,
    val icon: String?,
    val small: String?,
    val large: String?
)
