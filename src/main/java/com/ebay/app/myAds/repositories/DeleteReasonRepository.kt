package com.ebay.app.myAds.repositories

import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import deletereasons.DeleteAdListener
import errors.ErrorTracker
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Repository for fetching delete ad reasons with in-memory caching.
 */
class DeleteReasonRepository(
    private val apiProxyInterface: ApiProxyInterface = ApiProxy.instance
) {

    private var cachedReasons: Single<List<DeleteAdListener>> = Single.just(emptyList())
    private var lastFetchTime: Long = 0

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms.
         */
        private const val CACHE_TTL_MILLIS = 5 * 60 * 1000L // 5 minutes

        @JvmStatic
        val instance: DeleteReasonRepository by lazy {
            DeleteReasonRepository()
        }
    }

    /**
     * Fetches delete ad reasons from cache or API if cache is invalid.
     * Cache expires after 5 minutes.
     *
     * @return stream emitting the list of delete reasons
     */
    val deleteReasons: Single<List<DeleteAdListener>>
        get() {
            val currentTime = System.currentTimeMillis()
            // lastFetchTime starts at 0, so the first read always fetches. It is only advanced on
            // success, so a failed fetch is retried on the next read.
            val cacheExpired = currentTime - lastFetchTime > CACHE_TTL_MILLIS

            if (cacheExpired) {
                cachedReasons = apiProxyInterface.adDeleteReasons
                    .subscribeOn(Schedulers.io())
                    .cache()

                // Update last fetch time on successful fetch
                cachedReasons.subscribe(
                    { lastFetchTime = System.currentTimeMillis() },
                    { ErrorTracker.trackError() }
                )
            }

            return cachedReasons
        }

    /**
     * Invalidates the cache, forcing a fresh API call on next request.
     */
    fun invalidate() {
        // With zero, the elapsed time exceeds the TTL, so the next read fetches again.
        lastFetchTime = 0
    }
}
