/*
 * Wraps the ReportReviewApiService calls so that callers receive ApiResult values instead of
 * exceptions. Each method switches to the injected IO dispatcher, makes one API call and turns any
 * failure other than cancellation into an Error whose text comes from toUserMessage. The class
 * keeps no mutable state, so callers can use the methods in any order.
 */
package com.velderex.profile.common.repository

import com.velderex.profile.common.api.report.ReportReviewApiService
import report.FlagExistsResponse
import report.FlagReason
import report.FlagReviewRequest
import report.FlagReviewResponse
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

class ReportReviewRepository(
    private val apiService: ReportReviewApiService,
    private val dispatcherProvider: CoroutineDispatchers,
) {
    /**
     * The reason id, user id and message are packed into a FlagReviewRequest; a blank message such
     * as "  " is sent as null, as is a null one.
     */
    suspend fun flagReview(
        ratingId: Long,
        reasonId: String,
        randomUserId: Long,
        message: String?,
    ): ApiResult<FlagReviewResponse> = withContext(dispatcherProvider.ioDispatcher) {
        try {
            ApiResult.Success(
                data = apiService.flagReview(
                    ratingId = ratingId,
                    request = FlagReviewRequest(
                        flagReasonId = reasonId,
                        randomUserId = randomUserId,
                        message = message?.ifBlank { null },
                    ),
                ),
            )
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the coroutine stays cancellable; catching it here would
            // turn a cancelled request into an Error result.
            if (throwable is CancellationException) throw throwable
            ApiResult.Error(
                message = throwable.toUserMessage(),
            )
        }
    }

    /**
     * This uses the same wrapping as flagReview and returns the reasons list exactly as received.
     */
    suspend fun getFlagReasons(): ApiResult<List<FlagReason>> = withContext(dispatcherProvider.ioDispatcher) {
        try {
            ApiResult.Success(data = apiService.getFlagReasons())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ApiResult.Error(
                message = throwable.toUserMessage(),
            )
        }
    }

    /**
     * This uses the same wrapping and passes the FlagExistsResponse through unchanged.
     */
    suspend fun checkFlagExists(ratingId: Long): ApiResult<FlagExistsResponse> = withContext(dispatcherProvider.ioDispatcher) {
        try {
            ApiResult.Success(data = apiService.checkFlagExists(ratingId))
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ApiResult.Error(
                message = throwable.toUserMessage(),
            )
        }
    }

    /**
     * Maps a failure to a fixed message. SocketTimeoutException is a subclass of IOException, so
     * it must be checked first or a timeout would get the network message.
     */
    private fun Throwable.toUserMessage(): String = when (this) {
        is SocketTimeoutException -> "Request timed out. Please try again."
        is IOException -> "Network error. Please check your connection and try again."
        is HttpException -> when (code()) {
            // Only status 401 has its own text; any other HTTP status, such as 404 or 500, falls
            // through to the generic message.
            401 -> "You are not authorised. Please log in and try again."
            else -> "Something went wrong. Please try again."
        }

        else -> "Something went wrong. Please try again."
    }
}
