/*
 * Retrofit endpoint that returns the recent search groups for the given userId, sent as a query
 * parameter.
 */
package com.ebay.app.domain.homepagefeed.api

import rawmodels.RawPapiSearchGroup
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface HomePageRecentSearchesService {
    @GET("user/recent-searches")
    suspend fun recentSearches(@Query("userId") userId: String): Response<List<RawPapiSearchGroup>>
}
