/*
 * Retrofit endpoints to flag an ad with a request body and to fetch the flag reasons for a
 * category.
 */
package com.ebay.app.domain.vip.api.services

import com.ebay.app.domain.vip.api.model.FlagAdBody
import com.ebay.app.domain.vip.api.model.FlagAdReasonList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface VipFlaggedAdsService {
    /**
     * Because this returns Response<Unit>, a non-2xx status comes back in the response.
     * flagAdReason returns its model directly, so an HTTP error there is thrown instead.
     */
    @PUT("flags/ads/{adId}")
    suspend fun flagAd(
        @Path("adId") adId: String,
        @Body body: FlagAdBody
    ): Response<Unit>

    /** The call will respond with a [FlagAdReasonList]. */
    @GET("flags/ads/reasons")
    suspend fun flagAdReason(
        @Query("categoryId") categoryId: String
    ): FlagAdReasonList
}
