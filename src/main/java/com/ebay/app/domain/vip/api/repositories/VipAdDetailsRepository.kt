package com.ebay.app.domain.vip.api.repositories

import logging.AppLogger
import mappers.VipAdResponseMapper
import com.ebay.app.domain.vip.api.services.VipCapiService
import com.ebay.app.domain.vip.ui.views.VipLoadData
import com.velderex.ads.AdDetails
import cache.SimilarAdsCache
import network.ApiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Repository for loading the details of an ad for the VIP page.
 */
class VipAdDetailsRepository(
    private val apiClient: ApiClient,
    private val adCache: SimilarAdsCache<String, AdDetails> = SimilarAdsCache()
) {
    /**
     * The service is created on first use, not on construction.
     */
    private val service by lazy { apiClient.createCapiService(VipCapiService::class.java) }

    /**
     * Gets a [Flow] that first emits the cached [AdDetails], if there are any, and then the [AdDetails] loaded
     * from the CAPI. The loaded details are stored in the cache.
     *
     * @param adLoading The [VipLoadData] for which the [AdDetails] should be returned.
     * @param userId Only provide this value if you want specific [AdDetails] from the CAPI for the ad owned by the user with this ID.
     * @return a [Flow] of [AdDetails] that includes cached data and accurate data from the server
     */
    fun getAdDetails(adLoading: VipLoadData, userId: String?): Flow<AdDetails> {
        val adId = adLoading.adId
        val cacheKey = buildCacheKey(userId, adId)

        // Build server loading flow
        val serverResultFlow = flow {
            val vipAdResponse = if (userId != null) {
                service.userAdDetails(userId, adId)
            } else {
                service.adDetails(adId)
            }
            emit(vipAdResponse)
        }.map {
            // The converted response is expected to be non-null.
            VipAdResponseMapper.toAdDetails(it)!!
        }.onEach {
            // Update cache from the server response
            putCachedDetails(cacheKey, adLoading, it)
        }

        // Emits the cached details first when present, then always the server result. With no
        // cache hit, or for a seller ad, only the server result is emitted. A server error still
        // fails the flow after the cached value was sent.
        return listOfNotNull(
            // First check if the data is cached.
            getCachedDetails(cacheKey, adLoading)?.let { flowOf(it) },
            // Add the server flow
            serverResultFlow
        ).asFlow().flattenConcat()
    }

    /**
     * Keys with and without a user are kept apart. For example, user "u1" and ad "42" give
     * "u1;42", while ad "42" alone gives "42".
     */
    fun buildCacheKey(userId: String?, adId: String): String =
        if (userId != null) "$userId;$adId" else adId

    /**
     * @return the [AdDetails] with the specified [adId] and (optional) [userId] if it exists in the cache. Note
     *         that this can return `null` if the item is not cached, so check before use!
     */
    fun peekAdDetails(adId: String, userId: String?): AdDetails? {
        return getCachedDetails(buildCacheKey(userId, adId))
    }

    /**
     * Start increasing the count of ad views, logging and ignoring any errors.
     */
    fun incrementCounter(adId: String, source: String?): Flow<Unit> = flow {
        // Unit is emitted only on success. On failure the error is logged and the flow completes
        // without emitting.
        service.incrementAdCounter(adId, source)
        emit(Unit)
    }.catch {
        // Just log the error
        AppLogger.d(it)
    }

    private fun getCachedDetails(key: String, adData: VipLoadData? = null): AdDetails? {
        // Do not cache data for seller ads
        if (adData?.isSellerAd == true) return null

        return adCache.get(key)
    }

    private fun putCachedDetails(key: String, adData: VipLoadData?, details: AdDetails) {
        // Do not cache data for seller ads
        if (adData?.isSellerAd == true) return

        adCache.put(key, details)
    }


    fun updateStatus(adId: String, userId: String, status: String) {
        val key = buildCacheKey(userId, adId)
        // No VipLoadData is passed, so the seller-ad check does not apply here. The call only
        // changes an entry that is already cached and does nothing when there is none.
        val details = getCachedDetails(key) ?: return
        val updated = details.copy(status = status)
        adCache.put(key, updated)
    }

}
