/*
 * Holds a search's keyword, category and location as strings, with no Gson annotations.
 */
package app.listings.model

data class RecentSearchParameters(
    val keyword: String?,
    val categoryId: String?,
    val locationId: String?
)
