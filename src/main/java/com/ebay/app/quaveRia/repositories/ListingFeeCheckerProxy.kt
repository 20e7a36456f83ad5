/*
 * Fetches purchasable listing-fee features for a set of request parameters and keeps each mapped
 * result for ten minutes, keyed by those parameters. fetchListingFees either serves a fresh cached
 * package at once or sends a started notice and enqueues a network call. The FeeFetchCallback for
 * that call sends a finished notice, caches the mapped result and reports success, or reports
 * failure. Each notice goes to the shared callbacks set plus the caller's own callback. One
 * instance is shared through the companion.
 */
package com.ebay.app.quaveRia.repositories

import android.annotation.SuppressLint
import calls.GetPurchasableFeaturesCallFactory
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.repositories.CacheEntry
import com.ebay.app.quaveRia.models.PurchasableItemPackage
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList
import errors.ApiError
import mappers.PurchasableItemMapper
import kotlin.math.abs

/**
 * The purpose of this class is to provide a single point for checking
 * and caching listing fees for various categories
 */
@SuppressLint("UseSparseArrays")
class ListingFeeCheckerProxy protected constructor(
    private val purchasableItemMapper: PurchasableItemMapper,
    private val featuresCallFactory: GetPurchasableFeaturesCallFactory
) {
    /**
     * Notified alongside the per-call callback on every dispatch. Because the two are joined as a
     * set union, a callback already in this set is notified only once.
     */
    private val callbacks = HashSet<ListingFeeCheckerCallback>()
    /**
     * Keyed by ListingFeeParameters equality. Entries are replaced on each successful fetch and
     * are never removed.
     */
    private val cache: MutableMap<ListingFeeParameters, CacheEntry<PurchasableItemPackage>> =
        HashMap<ListingFeeParameters, CacheEntry<PurchasableItemPackage>>()

    private constructor() :  this(PurchasableItemMapper(), GetPurchasableFeaturesCallFactory())

    /**
     * Stale when there is no entry or its age is at least ten minutes. For example, stored at
     * 1,000,000 ms and checked at 1,600,000 ms gives 600,000, which is not below 600,000, so it is
     * stale. abs makes a timestamp ahead of the clock count by its distance too.
     */
    private fun isCacheStale(requestParams: ListingFeeParameters): Boolean {
        val cached = cache[requestParams]
        return cached == null || abs(System.currentTimeMillis() - cached.timestamp()) >= cacheDurationMillis
    }

    private val cacheDurationMillis: Long
        get() = 10 * 60 * 1000L // Cache results for ten minutes

    /**
     * A null error is reported as the generic network failure error.
     */
    private fun dispatchError(requestParams: ListingFeeParameters, error: ApiError?, callback: ListingFeeCheckerCallback) {
        for (listener in callbacks + setOf(callback))
            listener.onFeesFailed(
                requestParams,
                if (error != null) error else ApiError.getNetworkFailureError()
            )
    }

    /**
     * Sends onRequestFinished. Both outcomes in FeeFetchCallback call this first, so listeners see
     * the finish before the result or error.
     */
    private fun dispatchStarted(requestParams: ListingFeeParameters, callback: ListingFeeCheckerCallback) {
        for (listener in callbacks + setOf(callback)) {
            listener.onRequestFinished(requestParams)
        }
    }

    private fun dispatchSuccess(
        requestParams: ListingFeeParameters,
        purchasableItemPackage: PurchasableItemPackage,
        callback: ListingFeeCheckerCallback
    ) {
        for (listener in callbacks + setOf(callback)) {
            listener.onFeesLoaded(requestParams, purchasableItemPackage)
        }
    }

    /**
     * Sends onRequestStarted just before the network call is enqueued.
     */
    private fun dispatchLoading(requestParams: ListingFeeParameters, callback: ListingFeeCheckerCallback) {
        for (listener in callbacks + setOf(callback)) {
            listener.onRequestStarted(requestParams)
        }
    }

    class FeeFetchCallback(
        private val proxy: ListingFeeCheckerProxy,
        private val requestParams: ListingFeeParameters,
        private val callback: ListingFeeCheckerCallback
    ) :
        ApiCallback<RawPurchasableFeatureGroupList>() {

        override fun onSuccess(rawData: RawPurchasableFeatureGroupList?) {
            proxy.dispatchStarted(requestParams, callback)
            var pip = proxy.purchasableItemMapper.map(rawData)
            // A null mapping becomes an empty package, so the cache and listeners never receive
            // null.
            if (pip == null) {
                pip = PurchasableItemPackage()
            }
            proxy.cache[requestParams] = CacheEntry(pip)
            proxy.dispatchSuccess(requestParams, pip, callback)
        }

        /**
         * Failures are not cached, so the next fetch for these parameters goes to the network
         * again.
         */
        override fun onFail(error: ApiError?) {
            proxy.dispatchStarted(requestParams, callback)
            proxy.dispatchError(requestParams, error, callback)
        }
    }

    fun fetchListingFees(requestParams: ListingFeeParameters, forceNetwork: Boolean, callback: ListingFeeCheckerCallback) {
        // forceNetwork skips even a fresh entry, and the new result still overwrites the cache.
        if (isCacheStale(requestParams) || forceNetwork) {
            dispatchLoading(requestParams, callback)
            featuresCallFactory.create(requestParams).enqueue(
                FeeFetchCallback(this, requestParams, callback)
            )
        } else {
            val cached = cache[requestParams]
            if (cached != null) {
                // A cache hit is delivered synchronously, with no started or finished notices.
                dispatchSuccess(requestParams, cached.value(), callback)
            }
        }
    }

    companion object {
        /**
         * Built on first use through the private constructor with a default mapper and call
         * factory. Kotlin's default lazy is synchronized, so only one instance is created.
         */
        private val instanceLazy = lazy { ListingFeeCheckerProxy() }
        fun getInstance() = instanceLazy.value
    }
}
