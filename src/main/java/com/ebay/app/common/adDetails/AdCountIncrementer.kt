/*
 * Sends ad counter increments to the API from a single worker executor. Ads with a blank id or
 * user id are skipped. A vip count is sent only if the ad id is not already in a companion set
 * shared by all instances. incrementCount filters the call, then the executor sends the request
 * and adds the ad id to that set. Every access to the set synchronizes on the set. Request
 * failures are only logged.
 */
package com.ebay.app.common.adDetails

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.AdCounterType
import com.ebay.core.networking.rx.ApiResponseObserverBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import utils.Logger2
import utils.StringUtils

class AdCountIncrementer @JvmOverloads constructor(
    private val mAppConfig: DefaultAppConfig = DefaultAppConfig.instance(),
    private val mExecutor: Executor = Executors.newSingleThreadExecutor(),
    private val mApiProxyInterface: ApiProxyInterface = ApiProxy.instance()
) {

    fun incrementCount(type: AdCounterType?, ad: Ad) {
        // Short-circuiting means shouldCount, which adds the id for vip, runs only for non-blank
        // ids and a non-null type.
        if (hasBlankIds(ad) || type == null || !shouldCount(type, ad)) {
            return
        }

        // Runs on the single worker thread. The ad is marked as counted no later than the start
        // of the request, whether or not it succeeds.
        mExecutor.execute {
            sendIncrement(type, ad)
            markCounted(ad)
        }
    }

    private fun sendIncrement(counterType: AdCounterType, ad: Ad) {
        // Map and phone counters send "search" as the search type. Every other type sends null.
        val searchType = if (counterType == AdCounterType.map || counterType == AdCounterType.phone) "search" else null

        // subscribe returns without waiting for the response, so the worker thread goes straight
        // on to markCounted.
        mApiProxyInterface
            .incrementAdCounter(counterType.toString(), ad.id, searchType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(incrementCountCompletableObserver())
    }

    private fun hasBlankIds(ad: Ad) = StringUtils.isBlank(ad.userId) || StringUtils.isBlank(ad.id)

    private fun markCounted(ad: Ad) {
        // Every sent type adds the id here, so a later vip count for an ad already counted as
        // phone is skipped by shouldCount.
        synchronized(incrementedAdIds) { incrementedAdIds.add(ad.id) }
    }

    private fun isNotCounted(ad: Ad) = synchronized(incrementedAdIds) { !incrementedAdIds.contains(ad.id) }

    // A vip view is only counted once per ad; other counter types are always sent
    private fun shouldCount(counterType: AdCounterType, ad: Ad) =
        counterType != AdCounterType.vip || synchronized(incrementedAdIds) { incrementedAdIds.add(ad.id) }

    companion object {
        private val TAG = Logger2.forClass(AdCountIncrementer::class.java)

        // Ids of ads already counted, shared by all instances
        private val incrementedAdIds = HashSet<String>()

        /**
         * Network and HTTP errors are only logged under TAG.
         */
        private fun incrementCountCompletableObserver() = ApiResponseObserverBuilder.completableObserver {
            setOnNetworkError {
                Logger2.error(TAG, "Error when attempting to increment counter")
            }
            setOnHttpError { error ->
                Logger2.error(TAG, "Error when attempting to increment counter: $error")
            }
        }
    }
}
