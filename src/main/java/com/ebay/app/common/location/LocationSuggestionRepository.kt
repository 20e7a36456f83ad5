/*
 * Fetches location suggestions for a query string through an ApiProxyInterface, with the call
 * subscribed on the RxJava IO scheduler. One shared instance is created lazily. On construction it
 * also builds a Store keyed by query, holding up to 100 entries for 30 minutes after write, whose
 * fetcher calls the same private API method.
 */
package com.ebay.app.common.location

import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class LocationSuggestionRepository constructor(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance()
) {
    init {
        // The store is built with an in-memory policy but not kept
        StoreBuilder.key<String, LocationSuggestionResponse>()
            .fetcher { locationQuery -> getSuggestionsFromApi(locationQuery) }
            .memoryPolicy(com.nytimes.android.external.store3.base.impl.MemoryPolicy.builder().setMemorySize(100L).setExpireAfterWrite(30L).setExpireAfterTimeUnit(TimeUnit.MINUTES).build())
            .open()
    }

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so the first getInstance call builds the
         * single instance with the default ApiProxy.
         */
        private val instanceHolder by lazy { LocationSuggestionRepository() }

        @JvmStatic
        fun getInstance() = instanceHolder
    }

    /**
     * The network work begins only when the returned Single is subscribed, and it then runs on an
     * IO thread instead of the caller's.
     */
    private fun getSuggestionsFromApi(locationQuery: String): Single<LocationSuggestionResponse> {
        return apiProxy.getLocationSuggestions(locationQuery)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

}
