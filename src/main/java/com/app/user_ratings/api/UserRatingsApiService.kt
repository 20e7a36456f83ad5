package com.app.user_ratings.api

import ratings.RatingAttribute
import ratings.SubmitRatingRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

// service interface for user ratings API calls
interface UserRatingsApiService {
    // fetch rating attributes based on role
    @GET("profile-rating/ratings/attributes")
    suspend fun getRatingAttributes(
        @Query("role") role: String?,
    ): List<RatingAttribute>

    // submit user rating
    @POST("profile-rating/ratings/users/{userId}/conversations/{conversationId}")
    suspend fun submitRating(
        @Path("userId") userId: String,
        @Path("conversationId") conversationId: String,
        @Body ratingRequest: SubmitRatingRequest,
    ): Response<ResponseBody>
}
