/*
 * Retrofit interface with a single suspend GET that returns the potential buyers of one user's ad.
 */
package com.app.user_ratings.api

import com.app.user_ratings.models.PotentialBuyersResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface PotentialBuyerService {
    @GET("user-profile-service/user-profile-rating/users/{userId}/ads/{adId}/potential-buyers")
    suspend fun getPotentialBuyers(
        @Path("userId") userId: String,
        @Path("adId") adId: String,
    ): PotentialBuyersResponse
}
