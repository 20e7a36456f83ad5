package com.ebay.app.domain.myads.api

import androidx.lifecycle.MutableLiveData
import cache.AdCache
import com.ebay.app.domain.myads.ui.buyerlist.screen.potentialbuyers.SelectedConversation
import com.ebay.app.domain.myads.ui.buyerlist.screen.potentialbuyers.toSelectedConversation
import com.velderex.network.retrofit.RetrofitException
import dispatchers.Dispatcher
import errors.ApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import models.PotentialBuyers
import network.ApiClient
import network.NetworkResult

/**
 * Serves potential-buyer data for an ad from an in-memory cache keyed by user and ad, falling back
 * to the rate service on a miss; both public methods read and fill the same cache entries.
 */
class PotentialBuyersRepository(
    private val dispatcher: Dispatcher,
    private val potentialBuyersMapper: PotentialBuyersMapper,
    private val apiClient: ApiClient,
    private val adCache: AdCache<String, PotentialBuyers> = AdCache(),
){
    
    /**
     * The service is created through apiClient only when rateService is first used, not when the
     * repository is constructed.
     */
    private val rateServiceLazy = lazy { createRateService() }

    private val rateService: RateOnDeleteService by rateServiceLazy

    private fun createRateService(): RateOnDeleteService {
        return apiClient.createService(RateOnDeleteService::class.java)
    }

    val buyersLiveData = MutableLiveData<PotentialBuyers>()

    fun getPotentialBuyerList(adId: String, userId: String): Flow<ApiResult<List<SelectedConversation>>> {
        // For userId "u1" and adId "a9" the key is "u1;a9"; getPotentialBuyers builds keys the
        // same way, so a result fetched by either method serves the other.
        val cacheKey = "$userId;$adId"
        // On a cache hit the stored value is emitted with no network call; on a miss the request
        // runs only when the flow is collected. The map step stores the value in the cache in both
        // cases, so a hit writes the same object back.
        return (adCache[cacheKey]?.let { flowOf(it) }
            ?: flow { emit(rateService.getPotentialBuyerList(userId, adId))  })
                .map { buyers ->
                    adCache.put(cacheKey, buyers)
                    // The mapped buyers are always followed by a fixed "Someone else" entry
                    ApiResult.Success<List<SelectedConversation>> (
                    buyers.users?.mapNotNull { it.toSelectedConversation() }.orEmpty() +
                                SelectedConversation(
                                    "Someone else",
                                    null,
                                    null,
                                    false,
                                    null,
                                    null,
                                    "",
                                    null
                                )
                    )}
            .catch {
                // Any exception from the request or the mapping ends the flow with a single error
                // result instead of reaching the collector.
                emit(ApiErrorMessages.toError(it))
            }
    }

    suspend fun getPotentialBuyers(
        adId: String?,
        userId: String?,
        errorMessage: String? = null
    ): PotentialBuyersResult {
        // Missing ids return at once, before any cache lookup or request, with an error built from
        // errorMessage.
        if (adId == null || userId == null) {
            return PotentialBuyersResult.Error(ApiError.fromMessage(errorMessage))
        }
        val cacheKey = "$userId;$adId"
        adCache[cacheKey]?.let {
            return PotentialBuyersResult.Success(it)
        }
        // The request and response handling run on the IO dispatcher, and any exception becomes a
        // NetworkResult.Error built from the Retrofit response, so callers get a result rather
        // than a throw.
        val result = withContext(dispatcher.io()) {
            try {
                val response = rateService.getPotentialBuyers(
                    userId,
                    adId
                )
                apiClient.handleResponse(response, potentialBuyersMapper, errorMessage)
            } catch (e: Exception){
                NetworkResult.Error<PotentialBuyers>(ApiError.fromResponse(RetrofitException.from(e).response))
            }
        }
        return result.toResult(
            cacheKey = cacheKey,
            errorMessage = errorMessage
        )
    }

    /**
     * A success is cached and returned, and an error carrying an ApiError passes it through. Any
     * other outcome, such as an error without an ApiError, falls back to an error built from
     * errorMessage.
     */
    private fun NetworkResult<PotentialBuyers>.toResult(
        cacheKey: String,
        errorMessage: String?
    ): PotentialBuyersResult {
        val error = this as? NetworkResult.Error<PotentialBuyers>
        val buyers = (this as? NetworkResult.Success<PotentialBuyers>)?.let { it.result as PotentialBuyers }
        if(buyers != null) {
            adCache.put(cacheKey, buyers)
            return PotentialBuyersResult.Success(buyers)
        }
        error?.error?.let { apiError ->
            return PotentialBuyersResult.Error(apiError)
        }
        return PotentialBuyersResult.Error(ApiError.fromMessage(errorMessage))
    }
}
