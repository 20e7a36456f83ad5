/*
 * Declares the Retrofit endpoints for recently viewed listings, a user's recent searches and paged
 * ad search. Each call suspends and returns the raw Response, so callers check success and body
 * themselves.
 */
package com.drarotor.au.app.homepage.api

import app.listings.model.Listings
import app.listings.model.RawPapiSearchAdList
import app.listings.model.RecentSearch
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HomePageSearchAdsService {
    @GET("search/listings")
    suspend fun recentViews(@Query("ids") ids: String, ): Response<List<Listings>>

    @GET("user/recent-searches")
    suspend fun recentSearches(@Query("userId") userId: String): Response<List<RecentSearch>>

    /**
     * Retrofit adds the searchOptions map as query parameters alongside the fixed ones, and
     * repeats featuredWith once per array element.
     */
    @GET("ads/search")
    suspend fun searchAds(
        @QueryMap searchOptions: Map<String, String>,
        @Query("includeTopAds") includeTopAds: Boolean,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("featuredWith") featuredWith: Array<String>
    ): Response<RawPapiSearchAdList>
}
