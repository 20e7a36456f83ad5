/*
 * Fetches nearest locations from the service as a one-shot Flow, keeping successful responses in a
 * TimedCache keyed by rounded coordinates plus depth.
 */
package com.velderex.pickercategorylocation.api.repository

import app.cache2.TimedCache
import com.velderex.pickercategorylocation.api.models.RawNearestLocations
import com.velderex.pickercategorylocation.api.services.NearestLocationService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import logging.Logger
import kotlin.math.roundToInt

class NearestLocationRepository(private val nearestLocationService: NearestLocationService,
                                private val cache: TimedCache<String, RawNearestLocations> = TimedCache()){

    /**
     * Rounds each coordinate to three decimals, e.g. 52.12345 becomes 52123.45, then 52123, then
     * 52.123, so nearby points share an entry.
     */
    fun cacheKey(lat: Double, lon: Double) = "${(lat * 1000).roundToInt() / 1000.0}:${(lon * 1000).roundToInt() / 1000.0}"

    /** Get the nearest locations to latitude longitude for the given depth, from the cache when present.
     *  Emits null when the request fails.
     */
    fun getNearestLocation(latitude: Double, longitude: Double, depth: Int = 0): Flow<RawNearestLocations?>{
        val cachedValue = cache.get("${cacheKey(latitude, longitude)}:$depth")
        // A hit skips the service and emits the cached value at once.
        if(cachedValue != null) return flowOf(cachedValue)
        return flow<RawNearestLocations?> { nearestLocationService.getNearestLocation(latitude, longitude, depth)
            .also { cache.put("${cacheKey(latitude, longitude)}:$depth", it) }
            .let { emit(it) } }
            .catch {
                // Failures are logged and become a null emission; nothing is cached then, since
                // put runs only after the call returns.
                Logger.e(it, "Error getting nearest Location")
                emit(null)
            }
    }
}
