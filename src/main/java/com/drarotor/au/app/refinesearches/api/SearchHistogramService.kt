/*
 * Retrofit service for the ads/histograms endpoint. Retrofit leaves out any filter passed as null,
 * and the Response wrapper keeps the HTTP status visible.
 */
package com.drarotor.au.app.refinesearches.api

import app.refinesearch.models.SearchHistogramData2
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchHistogramService {
    @GET("ads/histograms")
    suspend fun getCategoriesHistogram(
        @Query("keyword") keyword: String?,
        @Query("categoryId") categoryId: Int?,
        @Query("locationId") locationId: Int?,
        @Query("distance") distance: Int?,
        @Query("histogramsExpand") histogramsExpand: String = "category"
    ): Response<SearchHistogramData2>
}
