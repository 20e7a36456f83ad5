/*
 * Declares Retrofit ratings endpoints with RxJava return types. Submitting a rating for a
 * conversation completes without a body, and fetching a user's rating summary emits one value.
 */
package com.ebay.app.common.networking

import io.reactivex.Completable
import io.reactivex.Single
import ratings.RatingRequest
import ratings.RatingSummary
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MockableService {
    @POST("ratings/users/{userId}/conversations/{conversationId}")
    fun submitRating(@Path("userId") userId: String?,
                     @Path("conversationId") conversationId: String?,
                     @Body rating: RatingRequest?): Completable

    /**
     * Kotlin callers that omit userId get the default shown in the signature.
     */
    @GET("ratings/users/{userId}")
    fun getUserProfileRating(@Path("userId") userId: Long = 1234567L): Single<RatingSummary>
}
