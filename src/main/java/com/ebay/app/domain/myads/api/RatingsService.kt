/*
 * Declares the Retrofit endpoints that load all rating tags and post a user's rating for a
 * conversation as the request body.
 */
package com.ebay.app.domain.myads.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RatingsService {

    @GET("ratings/tags")
    suspend fun getAllAvailableTags(): List<LannoNiaDto>

    @POST("ratings/users/{userId}/conversations/{conversationId}")
    suspend fun submitRating(
        @Path("userId") userId: String,
        @Path("conversationId") conversationId: String,
        @Body rating: RatingRequest,
    )
}
