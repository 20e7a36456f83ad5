/*
 * Serves similar ads for an ad as a Flow, checking the cache by ad id when getSimilarAds is called
 * rather than when the Flow is collected. A hit is emitted at once, and a miss fetches, stores and
 * emits the result.
 */
package com.velderex.similarads.repository

import app.cache2.TimedCache as SimilarAdsCache
import com.velderex.similarads.api.SimilarAds
import com.velderex.similarads.api.SimilarAdsService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import logging.AppLogger

class SimilarAdsRepository(
    private val similarAdsService: SimilarAdsService,
    private val cache: SimilarAdsCache<String, SimilarAds> = SimilarAdsCache(),
) {
    // Cached results are served directly; otherwise fetch, cache and emit, falling back to null on error.
    fun getSimilarAds(
        adId: String,
        size: Int?,
    ): Flow<SimilarAds?> =
        cache.get(adId)?.let { flowOf(it) } ?: flow<SimilarAds?> {
            val similarAds = similarAdsService.getSimilarAds(adId, size)
            cache.put(adId, similarAds)
            emit(similarAds)
        }.catch {
            AppLogger.e(it, "Error getting similar ads")
            emit(null)
        }
}
