package com.ebay.app.domain.watchlist.meteor.data

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Path

/**
 * Retrofit interface for the CAPI watchlist ad-removal endpoint.
 */
interface WatchlistCapiService {

    /**
     * Remove an ad from the user's watchlist.
     *
     * DELETE users/{username}/watchlist/{adId}
     *
     * @param username user name placed into the path.
     * @param adId ad id rendered as String into the path value.
     */
    @DELETE("users/{username}/watchlist/{adId}")
    suspend fun removeFromWatchlist(
        @Path("username") username: String,
        @Path("adId") adId: String,
    ): Response<Void>
}
