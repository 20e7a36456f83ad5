package app.ad.details

/** Result of looking an ad up in the listing search: its category id, or a message. */
sealed class ListingSearchResult {
    data class Success(val categoryId: String) : ListingSearchResult()
    data class Error(val message: String) : ListingSearchResult()
}
