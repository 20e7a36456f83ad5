/*
 * Looks up vehicle registration details by code and authority through a cache that calls the API
 * proxy on a miss and keeps each result for 30 minutes. The fetcher runs the request on the IO
 * scheduler and turns the HTTP status into a result. A 200 yields the body, a 202 fails with
 * RetryVehicleInfoException, and any other status fails with the error body's text. A single
 * shared instance is available through getInstance.
 */
package com.ebay.app.common.repositories

import caching.Cache
import caching.CachePolicy
import caching.Rx2Caching

import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.models.VehicleRegistrationLookupInfo

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import io.reactivex.schedulers.Schedulers

class VehicleInfoRepository(private val apiProxy: ApiProxyInterface = ApiProxy.getInstance()) {

    /**
     * Keys are a data class, so two lookups with equal code and authority share one cache entry.
     */
    private val cache: Cache<VehicleRegistrationLookupInfo, VehicleRegistrationKey> =
        Rx2Caching.create<VehicleRegistrationLookupInfo, VehicleRegistrationKey>()
            .fetcher { (code, authority) ->
                apiProxy.getVehicleRegistrationLookupInfo(
                    code,
                    authority
                )
                    .subscribeOn(Schedulers.io())
                    .flatMap { response ->
                        when (response.code()) {
                            200 -> {
                                Single.just(response.body())
                            }

                            // A 202 is reported as a distinct exception type, so callers can tell
                            // it apart from other failures.
                            202 -> {
                                Single.error(RetryVehicleInfoException())
                            }

                            else -> {
                                // If there is no error body, the Throwable carries a null message.
                                Single.error(Throwable(response.errorBody()?.string()))
                            }
                        }
                    }
            }
            .cachePolicy(
                CachePolicy.Builder()
                    .expireAfter(30L)
                    .timeUnit(TimeUnit.MINUTES)
                    .build()
            )
            .open()

    fun lookupVehicleInfo(code: String, authority: String): Single<VehicleRegistrationLookupInfo> {
        // Only this method reads the cache, and every lookup goes through it.
        return cache[VehicleRegistrationKey(
            code,
            authority
        )]
    }

    class RetryVehicleInfoException : Throwable()
    private data class VehicleRegistrationKey(val code: String, val authority: String)

    companion object {
        /**
         * Created once when the companion is first used, using the default ApiProxy instance.
         */
        private val defaultInstance = VehicleInfoRepository()

        fun getInstance(): VehicleInfoRepository {
            return defaultInstance
        }
    }
}
