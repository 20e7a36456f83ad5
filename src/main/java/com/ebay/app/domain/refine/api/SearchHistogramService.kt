/*
 * Declares a Retrofit suspend GET on ads/histograms. Each filter is sent as a query parameter, and
 * Retrofit leaves out any parameter passed as null.
 */
package com.ebay.app.domain.refine.api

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
        @Query("histogramsExpand") histogramsExpand: String?,
    ): Response<Any>

}
