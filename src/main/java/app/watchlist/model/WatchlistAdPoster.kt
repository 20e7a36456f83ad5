/*
 * Poster branding for a watchlist listing, made of an optional logo address and slogan.
 */
package app.watchlist.model

data class WatchlistAdPoster(
    val logoUrl: String?,
    val slogan: String?,
)
