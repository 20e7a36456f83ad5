/*
 * Submits a rating for a user and conversation on the IO dispatcher and turns the outcome into a
 * SubmitResult. A remote config flag picks one of two endpoints on a RatingsService, which is
 * built from the api client on first use and then reused. The response goes through
 * apiClient.toResult, and any Exception thrown on the way becomes an ApiOutcome.Error. Callers
 * therefore get Success or Failure back instead of an exception.
 */
package com.velderex.userprofile.repository

import android.content.Context
import com.velderex.userprofile.api.ratings.RatingsService
import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.network.error.ApiError
import ratingresults.SubmitResult
import com.velderex.remoteconfig.FirebaseConfig
import dispatchers.DispatcherProvider
import ratingmodels.RatingForSubmit
import kotlinx.coroutines.withContext

class CollectRatingsRepository(
    private val context: Context,
    private val apiClient: ApiServiceFactory,
    private val firebaseConfig: FirebaseConfig,
    private val dispatcher: DispatcherProvider
) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one service instance.
     */
    private val lazyRatingsService = lazy { createRatingsService() }

    private val ratingsService: RatingsService get() = lazyRatingsService.value

    private fun createRatingsService(): RatingsService = apiClient.createPapiService(RatingsService::class.java)

    /**
     * A rating reply has no body, so a 2xx (Empty) is a success; an Error keeps its ApiError, whose
     * message falls back to `errorMessage` when the server gives none.
     */
    private fun ApiOutcome.toSubmitResult(): SubmitResult = when (this) {
        is ApiOutcome.Error -> SubmitResult.Failure(apiError)
        else -> SubmitResult.Success
    }

    suspend fun submitRating(
        userId: String?,
        conversationId: String?,
        ratingForSubmit: RatingForSubmit?,
        errorMessage: String? = null
    ): SubmitResult {
        val result = withContext(dispatcher.io()) {
            try {
                // The channel endpoint is used when new messaging is enabled
                val response = if (firebaseConfig.getBoolean(context, "bNewMessagingEnabled", false)) {
                    ratingsService.submitRatingForChannel(userId, conversationId, ratingForSubmit)
                } else {
                    ratingsService.submitRating(userId, conversationId, ratingForSubmit)
                }
                apiClient.toResult(response, errorMessage = errorMessage)
            } catch (e: Exception) {
                // Catches failures from the flag read, the service call or toResult alike, with
                // errorMessage as the fallback text.
                ApiOutcome.Error(ApiError.fromThrowable(e, errorMessage))
            }
        }
        // The mapping to SubmitResult runs after leaving the IO context.
        return result.toSubmitResult()
    }
}
