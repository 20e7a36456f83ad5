/*
 * Supplies rating tags as a Flow, serving a cached list when one exists and otherwise fetching
 * from the ratings service and caching the result. When ratings are disabled in config, neither
 * the cache nor the service is touched, and a single default tag is emitted.
 */
package com.velderex.userprofile.repository

import app.cache2.TimedCache
import app.api.result.ApiServiceFactory
import com.velderex.userprofile.api.ratings.RatingsService
import config.RatingsConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import logging.Logger
import ratingmodels.LannoNia as RatingTag

class RatingTagsRepository(
    private val apiClient: ApiServiceFactory,
    private val ratingsConfig: RatingsConfig,
    private val adCache: TimedCache<String, List<RatingTag>> = TimedCache()
) {
    private val ratingsService by lazy {
        apiClient.createPapiService(RatingsService::class.java)
    }

    fun getRatingTags(): Flow<List<RatingTag>> {
        return if(ratingsConfig.isEnabled) {
            // The cache is checked when this method is called, not when the flow is collected, so
            // a flow obtained before a fetch completes still goes to the server.
            adCache.get(CACHE_KEY)?.let { cachedData ->
                flowOf(cachedData)
            } ?: getTagsFromServer()
        } else {
            flowOf(listOf(RatingTag.createDefault()))
        }
    }

    // Falls back to the default tag when the server returns nothing or fails.
    private fun getTagsFromServer()
        : Flow<List<RatingTag>> {
        return flow {
            val tags = ratingsService.getAllAvailableTags()
                .ifEmpty { listOf(RatingTag.createDefault()) }
            adCache.put(CACHE_KEY, tags)
            emit(tags)
        }.catch { throwable ->
            Logger.e(throwable, "Error getting user rating")
            // The fallback is emitted but not cached, so the next call tries the server again.
            emit(listOf(RatingTag.createDefault()))
        }
    }

    companion object {
        private const val CACHE_KEY = "cacheKey"
    }
}
