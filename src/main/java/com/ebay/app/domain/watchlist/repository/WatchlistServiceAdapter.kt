/*
 * Runs four watchlist service calls (add, delete, one ad's details, a page of the watchlist) on
 * the IO dispatcher and turns each response into an ApiOutcome through apiClient.toResult. Each
 * method then moves to the main dispatcher and wraps that outcome in WatchlistState.Success. No
 * calls share state, so they may be made in any order.
 */
package com.ebay.app.domain.watchlist.repository

import app.network.error.ApiError
import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.api.result.ResponseMapper
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import com.ebay.app.domain.watchlist.api.WatchlistService
import com.velderex.network.retrofit.RetrofitException
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext
import app.watchlist.state.WatchlistState

/**
 * All dependencies come in through the constructor; the class holds no mutable fields.
 */
class WatchlistServiceAdapter constructor(
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory,
    private val watchlistService: WatchlistService
) {
    /**
     * Returns Success even when the call failed, so callers must read the wrapped ApiOutcome to
     * tell success from error.
     */
    suspend fun add(userId: String, adId: String): WatchlistState = withContext(dispatcher.ioDispatcher) {
        try {
            apiClient.toResult(
                watchlistService.add(userId, adId)
            )
        } catch (e: Exception) {
            // Any failure becomes an error outcome built from the Retrofit response
            ApiOutcome.Error(ApiError.fromResponse(RetrofitException.getException(e).response, null))
        }
    }.let {
        // The outcome is built on IO, and only the state object is created on the main dispatcher.
        withContext(dispatcher.mainDispatcher) {
            WatchlistState.Success(it)
        }
    }

    suspend fun delete(userId: String, adId: String): WatchlistState = withContext(dispatcher.ioDispatcher) {
        try {
            apiClient.toResult(
                watchlistService.delete(userId, adId)
            )
        } catch (e: Exception) {
            ApiOutcome.Error(ApiError.fromResponse(RetrofitException.getException(e).response, null))
        }
    }.let {
        withContext(dispatcher.mainDispatcher) {
            WatchlistState.Success(it)
        }
    }

    /**
     * The mapper goes to toResult to shape the response body into a WatchlistAd.
     */
    suspend fun getAdDetails(
        adId: String,
        mapper: ResponseMapper<WatchlistAd>
    ): WatchlistState = withContext(dispatcher.ioDispatcher) {
        try {
            apiClient.toResult(
                watchlistService.adDetails(adId),
                mapper
            )
        } catch (e: Exception) {
            ApiOutcome.Error(ApiError.fromResponse(RetrofitException.getException(e).response, null))
        }
    }.let {
        withContext(dispatcher.mainDispatcher) {
            WatchlistState.Success(it)
        }
    }

    /**
     * pageNumber and pageSize go to the service unchanged; this method does not check their
     * values.
     */
    suspend fun getWatchlist(
        userId: String,
        pageNumber: Int,
        pageSize: Int,
        mapper: ResponseMapper<WatchlistAds>,
        errorMessage: String?
    ): WatchlistState = withContext(dispatcher.ioDispatcher) {
        try {
            apiClient.toResult(
                watchlistService.get(userId, pageNumber, pageSize),
                mapper,
                errorMessage
            )
        } catch (e: Exception) {
            // Here the error gets null rather than errorMessage, so the caller's message reaches
            // only the toResult path.
            ApiOutcome.Error(ApiError.fromResponse(RetrofitException.getException(e).response, null))
        }
    }.let {
        withContext(dispatcher.mainDispatcher) {
            WatchlistState.Success(it)
        }
    }
}
