/*
 * Declares a Retrofit GET for the trending searches at one location, returning raw search groups
 * inside the HTTP Response.
 */
package com.ebay.app.domain.homepagefeed.api

import rawmodels.RawPapiSearchGroup

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface HomePageTrendingService {
    @GET("search/listings/trending-searches")
    suspend fun trendingSearches(
        @Query("locationId") locationId: String
    ): Response<List<RawPapiSearchGroup>>
}
