package app.watchlist.model

interface WatchlistService2 {

    /**
     * Callers check the returned Result for failure; on success it carries the WatchlistData.
     */
    suspend fun fetchWatchlist(): kotlin.Result<WatchlistData>

    /**
     * Add an ad to the watchlist
     * @param username User identifier
     * @param adId Ad ID to add
     * @return Result indicating success or failure
     */
    suspend fun addToWatchlist(username: String, adId: Long): kotlin.Result<Unit>
}
