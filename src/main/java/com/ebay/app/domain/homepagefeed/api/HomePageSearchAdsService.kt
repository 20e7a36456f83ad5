/*
 * Retrofit GET for paged ad search. Every searchOptions entry becomes its own query parameter next
 * to the fixed flags, page and size. Each featuredWith element is sent as a separate featuredWith
 * parameter.
 */
package com.ebay.app.domain.homepagefeed.api

import app.listings.model.RawPapiSearchAdList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HomePageSearchAdsService {

    @GET("ads/search")
    suspend fun searchAds(
        @QueryMap searchOptions: Map<String, String>,
        @Query("includeTopAds") includeTopAds: Boolean,
        @Query("includeZipAds") includeZipAds: Boolean,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("featuredWith") featuredWith: Array<String>
    ): Response<RawPapiSearchAdList>
}
