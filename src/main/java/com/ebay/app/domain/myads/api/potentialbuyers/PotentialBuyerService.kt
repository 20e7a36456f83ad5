/*
 * Retrofit endpoint that fetches the potential buyers of one ad owned by a given user, as a
 * suspending call.
 */
package com.ebay.app.domain.myads.api.potentialbuyers

import app.myads.potentialbuyers.PotentialBuyers
import retrofit2.http.GET
import retrofit2.http.Path

interface PotentialBuyerService {
    @GET("ratings/users/{userId}/ads/{adId}/potential-buyers")
    suspend fun getPotentialBuyerList(
        @Path("userId") userId: String,
        @Path("adId") adId: String,
    ): PotentialBuyers

}
