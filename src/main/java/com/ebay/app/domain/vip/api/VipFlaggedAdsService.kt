/*
 * Retrofit calls to list flag reasons for a category and to flag an ad; both return Response, so
 * callers inspect the HTTP status instead of catching errors.
 */
package com.ebay.app.domain.vip.api

import com.ebay.app.domain.vip.api.model.FlagAdBody
import com.ebay.app.domain.vip.api.model.FlagAdReasonList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface VipFlaggedAdsService {

    @GET("flags/ads/reasons")
    suspend fun flagAdReason(@Query("categoryId") categoryId: String): Response<FlagAdReasonList>

    @PUT("flags/ads/{adId}")
    suspend fun flagAd(
        @Path("adId") adId: String,
        @Body flagAdBody: FlagAdBody
    ): Response<Unit>
}
