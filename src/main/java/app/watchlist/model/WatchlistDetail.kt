/*
 * One listing detail entry, made of an optional value text and an optional icon.
 */
package app.watchlist.model

data class WatchlistDetail(
    val value: String?,
    val icon: String?,
)
