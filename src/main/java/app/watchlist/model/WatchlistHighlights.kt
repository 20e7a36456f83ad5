/*
 * An optional highlights heading together with its list of highlight strings.
 */
package app.watchlist.model

data class WatchlistHighlights(
    val title: String?,
    val items: List<String>,
)
