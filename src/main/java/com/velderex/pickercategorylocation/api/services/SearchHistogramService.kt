/*
 * Retrofit GET for ad histograms. A filter that is null is left out of the query string.
 * histogramsExpand is sent as category unless a caller overrides it. The Response wrapper lets
 * callers inspect the HTTP status.
 */
package com.velderex.pickercategorylocation.api.services

import app.picker.SearchHistogramData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchHistogramService {

    @GET("ads/histograms")
    suspend fun getCategoriesHistogram(
        @Query("keyword") keyword: String?,
        @Query("categoryId") categoryId: String?,
        @Query("locationId") locationId: String?,
        @Query("distance") distance: String?,
        @Query("histogramsExpand") histogramsExpand: String = "category",
    ): Response<SearchHistogramData>
}
