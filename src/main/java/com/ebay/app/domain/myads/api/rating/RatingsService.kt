/*
 * Retrofit endpoints that load every available rating tag and post a rating for one user in one
 * conversation.
 */
package com.ebay.app.domain.myads.api.rating

import app.rating.RatingItem
import app.rating.SubmitRating
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RatingsService {


    @GET("ratings/tags")
    suspend fun getAllAvailableTags(): List<RatingItem>

    /**
     * Returns Unit, so the response body is not read.
     */
    @POST("ratings/users/{userId}/channel/{conversationId}")
    suspend fun submitRating(
        @Path("userId") userId: String,
        @Path("conversationId") conversationId: String,
        @Body rating: SubmitRating
    )
}
