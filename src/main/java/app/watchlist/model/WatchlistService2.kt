package app.watchlist.model

interface WatchlistService2 {

    /**
     * Callers check the returned Result for failure; on success it carries the WatchlistData.
     */
    suspend fun fetchWatchlist(): kotlin.Result<WatchlistData>

    /**
     * Remove an ad from the watchlist
     * @param userName User identifier
     * @param itemId Ad ID to remove
     * @return Result indicating success or failure
     */
    suspend fun removeFromWatchlist(userName: String, itemId: Long): kotlin.Result<Unit>
}
