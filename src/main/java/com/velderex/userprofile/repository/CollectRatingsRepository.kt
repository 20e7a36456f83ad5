package com.velderex.userprofile.repository

import android.content.Context
import com.velderex.network.retrofit.RetrofitException
import com.velderex.userprofile.api.ratings.RatingsService
import apiclient.ApiClient
import apiclient.ApiResult
import apierror.ApiError
import ratingresults.SubmitResult
import remoteconfig.FirebaseConfig
import dispatchers.DispatcherProvider
import ratingmodels.RatingForSubmit
import kotlinx.coroutines.withContext

class CollectRatingsRepository(
    private val context: Context,
    private val apiClient: ApiClient,
    private val firebaseConfig: FirebaseConfig,
    private val dispatcher: DispatcherProvider
) {

    /**
     * Built on first submit, not in the constructor; Kotlin's default `lazy` is synchronized, so
     * only one instance is created.
     */
    private val lazyRatingsService = lazy { createRatingsService() }

    private val ratingsService: RatingsService get() = lazyRatingsService.value

    private fun createRatingsService(): RatingsService = apiClient.create(RatingsService::class.java)

    /**
     * An Error with no payload, or any other ApiResult type, becomes an Error built from
     * `fallbackMessage`.
     */
    private fun ApiResult.toSubmitResult(fallbackMessage: String?): SubmitResult = when (this) {
        is ApiResult.Success -> SubmitResult.Success
        is ApiResult.Error -> error?.let { SubmitResult.Error(it) }
            ?: SubmitResult.Error(ApiError.fromMessage(fallbackMessage))
        else -> SubmitResult.Error(ApiError.fromMessage(fallbackMessage))
    }

    suspend fun submitRating(
        userId: String?,
        conversationId: String?,
        ratingForSubmit: RatingForSubmit?,
        errorMessage: String? = null
    ): SubmitResult {
        // The network call and response handling run on the IO dispatcher.
        val result = withContext(dispatcher.io()) {
            try {
                // The channel endpoint is used when new messaging is enabled
                val response = if (firebaseConfig.isEnabled(context, "bNewMessagingEnabled")) {
                    ratingsService.submitRatingForChannel(userId, conversationId, ratingForSubmit)
                } else {
                    ratingsService.submitRating(userId, conversationId, ratingForSubmit)
                }
                apiClient.handleResponse(response, errorMessage = errorMessage)
            } catch (e: Exception) {
                // Any thrown exception is turned into an Error result rather than propagating to
                // the caller.
                ApiResult.Error(ApiError.fromResponse(RetrofitException.from(e).response))
            }
        }
        return result.toSubmitResult(errorMessage)
    }
}
