/*
 * Holds a count with lists of watchlist images and media info.
 */
package app.watchlist.model

data class WatchlistMedia(
    val count: Int,
    val images: List<WatchlistImage>,
    val mediaInfo: List<WatchlistMediaInfo>
)
