/*
 * Keyword and category are mutable, with defaults of "" and "0"; the AdItem list is required.
 */
package app.listings.model

data class SearchResult(
    var keyword: String = "",
    var category: String = "0",
    val adsList: List<AdItem>,
)
