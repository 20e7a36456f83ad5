package searchapi

/**
 * Body of the POST srp/v1/search request: the keyword, category, first location and distance of
 * the current search, and the page wanted.
 */
data class SearchRequest(
    val query: String,
    val categoryId: Int,
    val locationId: Int,
    val distance: Int,
    val paging: PagingQuery,
)
