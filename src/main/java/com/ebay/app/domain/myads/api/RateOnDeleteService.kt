/*
 * Declares two Retrofit calls to the same potential-buyers endpoint, differing only in whether the
 * raw HTTP response is exposed.
 */
package com.ebay.app.domain.myads.api

import app.myads.potentialbuyers.PotentialBuyers
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface RateOnDeleteService {

    /**
     * Returning the body directly makes Retrofit throw on a non-2xx reply, whereas the Response
     * variant leaves status checks to the caller.
     */
    @GET("ratings/users/{userId}/ads/{adId}/potential-buyers")
    suspend fun getPotentialBuyerList(@Path("userId") userId: String, @Path("adId") adId: String): PotentialBuyers

    @GET("ratings/users/{userId}/ads/{adId}/potential-buyers")
    suspend fun getPotentialBuyers(@Path("userId") userId: String, @Path("adId") adId: String):
        Response<PotentialBuyers>
}
