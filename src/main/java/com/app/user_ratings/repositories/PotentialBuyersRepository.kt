/*
 * Fetches potential buyers for a user's ad from the buyer service on the IO dispatcher, returning
 * the reply as ApiResult.Success or any thrown error as ApiResult.Error.
 */
package com.app.user_ratings.repositories

import app.errors.ApiResult
import app.errors.toErrorInfo
import com.app.user_ratings.api.PotentialBuyerService
import com.app.user_ratings.models.PotentialBuyersResponse
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext

class PotentialBuyersRepository(
    private val potentialBuyerService: PotentialBuyerService,
    private val dispatcherProvider: CoroutineDispatchers,
) {
    suspend fun fetchPotentialBuyers(userId: String, adId: String): ApiResult<PotentialBuyersResponse> {
        return withContext(dispatcherProvider.ioDispatcher) {
            try {
                // Every Throwable from the service call becomes a value, so callers never need
                // their own try/catch.
                ApiResult.Success(potentialBuyerService.getPotentialBuyers(userId, adId))
            } catch (throwable: Throwable) {
                ApiResult.Error(throwable.toErrorInfo())
            }
        }
    }
}
