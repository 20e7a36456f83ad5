/*
 * Declares the Retrofit POST that sends a recommendations request as its body and returns the raw
 * response for the caller to unwrap.
 */
package com.drarotor.au.app.homepage.api

import app.listings.model.MlRecommendationsRawRequestBody
import app.listings.model.MlRecommendationsRawResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MlRecommendationsService {

    @POST("users/recommendations")
    suspend fun getRecommendations(
        @Body mlRecommendationsRequestBody: MlRecommendationsRawRequestBody
    ): Response<MlRecommendationsRawResponse>
}
