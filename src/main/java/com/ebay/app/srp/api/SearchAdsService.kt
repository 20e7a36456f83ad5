/*
 * Retrofit interface for search. Two calls POST a SearchRequest body to the same srp path, and one
 * GET to ads/search builds its query from a map plus named paging parameters.
 */
package com.ebay.app.srp.api

import app.search.models.SearchAdList
import searchapi.SearchRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchAdsService {
    @POST("srp/v1/search")
    suspend fun getListings(
        @Body body: SearchRequest,
    ): Any

    @POST("srp/v1/search")
    suspend fun getFilters(
        @Body body: SearchRequest,
    ): Response<Any>

    /**
     * Retrofit turns the featuredWith array into one repeated query parameter per element, so an
     * empty array adds none.
     */
    @GET("ads/search")
    suspend fun searchAds(
        @QueryMap searchOptions: Map<String, String>,
        @Query("includeTopAds") includeTopAds: Boolean,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("featuredWith") featuredWith: Array<String>,
    ): Response<SearchAdList>
}
