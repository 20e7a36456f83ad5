/*
 * Pairs recent-search parameters with their AdItem list, and both default to null.
 */
package app.listings.model

data class RecentSearches(
    val parameters: RecentSearchParameters? = null,
    val adsList: List<AdItem>? = null
)
