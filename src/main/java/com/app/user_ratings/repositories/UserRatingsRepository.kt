/*
 * Wraps the user ratings API calls in ApiResult values, running each on the IO dispatcher.
 * submitRating also inspects the HTTP response: 202 becomes an on-hold error, other 2xx codes
 * become success, and any other code goes through mapError. For 422, mapError asks parseBlocked to
 * decode the error body with the shared Gson. Coroutine cancellation is rethrown rather than
 * wrapped.
 */
package com.app.user_ratings.repositories

import app.errors.ApiResult
import app.errors.ErrorInfo
import app.errors.toErrorInfo
import ratings.AddOnSummary
import ratings.RatingAttribute
import ratings.SubmitRatingRequest
import com.app.user_ratings.api.UserRatingsApiService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.concurrent.CancellationException

class UserRatingsRepository(
    private val userRatingsApiService: UserRatingsApiService,
    private val dispatcherProvider: CoroutineDispatchers,
    private val gson: Gson
) {

    /**
     * Returns null for an empty body, malformed JSON or any status other than exactly "BLOCKED".
     */
    private fun parseBlocked(json: String?): ErrorInfo.Blocked? {
        if (json.isNullOrEmpty()) return null
        try {
            val addOn = gson.fromJson(json, AddOnSummary::class.java)
            if (addOn?.status == "BLOCKED") {
                return ErrorInfo.Blocked(
                    reason = addOn.status,
                    message = addOn.message ?: "",
                    faqLink = addOn.link?.url
                )
            }
        } catch (e: JsonSyntaxException) {
            // Body is not valid JSON; fall through.
        }
        return null
    }

    /**
     * A 401 maps to Unauthorized. A 422 maps to Blocked only when its body decodes as a blocked
     * summary. Any other code maps to Unknown.
     */
    private fun mapError(response: Response<*>): ErrorInfo = when (response.code()) {
        401 -> ErrorInfo.Unauthorized()
        422 -> {
            // An IOException while reading the error body becomes null, which ends in Unknown.
            val blocked = parseBlocked(
                try { response.errorBody()?.string() } catch (e: java.io.IOException) { null }
            )
            blocked ?: ErrorInfo.Unknown()
        }
        else -> ErrorInfo.Unknown()
    }

    // Reads the status summary from the response body, or null if it is missing or unreadable.
    private fun parseBody(response: Response<*>): AddOnSummary? = try {
        // The text is read only when the body is a ResponseBody, so any other body type gives
        // null.
        val json = (response.body() as? ResponseBody)?.string()
        if (json.isNullOrEmpty()) null else gson.fromJson(json, AddOnSummary::class.java)
    } catch (e: Exception) {
        null
    }

    suspend fun getRatingAttributes(role: String?): ApiResult<List<RatingAttribute>> {
        return withContext(dispatcherProvider.ioDispatcher) {
            try {
                ApiResult.Success(userRatingsApiService.getRatingAttributes(role))
            } catch (throwable: Throwable) {
                // Rethrowing lets cancellation stop the coroutine instead of turning into an Error
                // result.
                if (throwable is CancellationException) throw throwable
                ApiResult.Error(throwable.toErrorInfo())
            }
        }
    }

    suspend fun submitRating(
        authenticatedUserId: String,
        conversationId: String,
        ratingRequest: SubmitRatingRequest
    ): ApiResult<Unit> {
        return withContext(dispatcherProvider.ioDispatcher) {
            val response = try {
                userRatingsApiService.submitRating(authenticatedUserId, conversationId, ratingRequest)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                // This exits the block early, so response is non-null below.
                return@withContext ApiResult.Error(throwable.toErrorInfo())
            }

            // This must come before isSuccessful, because 202 is in the 2xx range and would
            // otherwise count as Success.
            if (response.code() == 202) {
                val statusMessage = parseBody(response)?.message ?: ""
                ApiResult.Error(ErrorInfo.OnHold(message = statusMessage))
            } else if (response.isSuccessful) {
                ApiResult.Success(Unit)
            } else {
                // The result here holds any non-2xx code, such as 401 or 422.
                ApiResult.Error(mapError(response))
            }
        }
    }
}
