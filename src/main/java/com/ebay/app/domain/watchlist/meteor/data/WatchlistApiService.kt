package com.ebay.app.domain.watchlist.meteor.data

import retrofit2.Response
import retrofit2.http.GET

/**
 * Retrofit interface for the watchlist endpoint.
 */
interface WatchlistApiService {

    /**
     * Without a leading slash, this resolves against the base URL path.
     */
    @GET("v2/users/v2/watchlist")
    suspend fun getWatchlist(): Response<WatchlistApiResponse>
}
