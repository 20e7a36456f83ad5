package com.velderex.userprofile.api.ratings

import userprofile.ratings.UserBadgeRating
import retrofit2.http.GET
import retrofit2.http.Path

interface RatingsService {

    /**
     * Suspends until the rating for the given user id is returned.
     */
    @GET("ratings/users/{userId}")
    suspend fun getUserProfileRating(@Path("userId") userId: Long): UserBadgeRating
}
