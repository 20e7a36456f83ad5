package com.velderex.userprofile.api.ratings

import okhttp3.ResponseBody
import ratingmodels.LannoNia
import ratingmodels.RatingForSubmit
import userprofile.ratings.UserBadgeRating
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RatingsService {

    /**
     * Suspends until the rating for the given user id is returned.
     */
    @GET("ratings/users/{userId}")
    suspend fun getUserProfileRating(@Path("userId") userId: Long): UserBadgeRating

    /** Every tag a rating may carry, with the rating types each fits. */
    @GET("ratings/tags")
    suspend fun getAllAvailableTags(): List<LannoNia>

    /** Sends a rating for a conversation; the reply has no body. */
    @POST("ratings/users/{userId}/conversations/{conversationId}")
    suspend fun submitRating(
        @Path("userId") userId: String?,
        @Path("conversationId") conversationId: String?,
        @Body rating: RatingForSubmit?
    ): Response<ResponseBody>

    /** As [submitRating], for a conversation of the newer messaging (a channel). */
    @POST("ratings/users/{userId}/channel/{conversationId}")
    suspend fun submitRatingForChannel(
        @Path("userId") userId: String?,
        @Path("conversationId") conversationId: String?,
        @Body rating: RatingForSubmit?
    ): Response<ResponseBody>
}
