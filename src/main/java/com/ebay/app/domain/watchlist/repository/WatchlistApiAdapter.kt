/*
 * Keeps watchlist pages in a timed in-memory cache keyed by page number, keeps a separately stored
 * ad list, and forwards adds, deletes and page fetches to the service adapter for signed-in users.
 * Page results enter through handleResult, which caches them and records the server total in
 * totalAds. fetchPage and hasMorePages read totalAds to decide whether another request is worth
 * sending. Int.MIN_VALUE there marks that the last page was seen or the user was signed out.
 * prependAd, removeAd and migrateLocalWatchlistIfNeeded edit the stored list, while insertAd and
 * removeCachedAd edit cached pages.
 */
package com.ebay.app.domain.watchlist.repository

import app.cache2.TimedCache
import com.ebay.app.domain.watchlist.WatchlistCache
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import app.api.result.ApiOutcome
import params.AdQueryParams
import params.PageQueryParams
import app.prefs.UserPrefs
import app.watchlist.state.WatchlistState

/**
 * Internal adapter for managing watchlist data check and cache.
 * 
 * It encapsulates:
 * - API response caching (via TimedCache)
 * - Storage operations (via WatchlistCache)
 * - Service operations, (via WatchlistServiceAdapter)
 * - Pagination and total count tracking
 */
class WatchlistApiAdapter(
    private val watchlistStorageUtils: WatchlistCache,
    private val serviceAdapter: WatchlistServiceAdapter,
    private val loginPreferences: UserPrefs,
    private val apiCache: TimedCache<Int, WatchlistAds> = TimedCache<Int, WatchlistAds>()
        .setTimeout(5L),
    private val defaultApiErrorMessage: String? = null
) {
    /**
     * Int.MIN_VALUE is the end mark, 0 means no total is known, and a positive value is the
     * server's paging total.
     */
    private var totalAds: Int = 0

    fun handleResult(result: ApiOutcome) {
        val adsResponse = if (result is ApiOutcome.Success<*, *>) {
            // The outcome's id is parsed as the page number and used as the cache key, so a
            // Success with id 2 replaces page 2.
            Pair(result.id.toString().toInt(), result.data as WatchlistAds)
        } else {
            null
        }
        if (adsResponse != null) {
            apiCache.put(adsResponse.first, adsResponse.second)
            // A failed result leaves the count as it was, so later fetches still go out.
            updateTotalCount(adsResponse.second)
        }
    }

    fun cacheFirstPage(ads: WatchlistAds) {
        apiCache.put(FIRST_PAGE, ads)
    }

    /**
     * Items already in updatedAds come first, then the stored ads, and the new ad goes in front of
     * all of them before saving.
     */
    fun prependAd(ad: WatchlistAd, updatedAds: MutableList<WatchlistAd> = mutableListOf()) {
        updatedAds.addAll(copyCachedAds())
        updatedAds.add(0, ad)
        saveAds(updatedAds)
    }

    fun insertAd(ad: WatchlistAd, index: Int) {
        // Integer division picks the page, so index 23 goes to page 2; an uncached page leaves
        // everything unchanged.
        val page = index / PAGE_SIZE
        val cachedPage = apiCache[page] ?: return
        
        val cachedAds = cachedPage.ads?.toMutableList()
        if (cachedAds != null) {
            // The index is checked against that page's own list, so 15 on a page of 10 ads appends
            // at the end.
            if (index < 0 || index >= cachedAds.size) {
                cachedAds.add(ad)
            } else {
                cachedAds.add(index, ad)
            }
        }
        cachedPage.ads = cachedAds
        apiCache.put(page, cachedPage)
    }

    suspend fun addAd(adId: String): WatchlistState {
        // Holding 100 or more ads across cached pages returns Empty without calling the service.
        if (isCacheFull()) {
            return WatchlistState.Empty
        }
        return if (loginPreferences.isLoggedIn) {
            serviceAdapter.add(loginPreferences.userId, adId)
        } else {
            WatchlistState.Empty
        }
    }

    suspend fun deleteAd(adId: String): WatchlistState {
        return if (loginPreferences.isLoggedIn) {
            serviceAdapter.delete(loginPreferences.userId, adId)
        } else {
            WatchlistState.Empty
        }
    }

    suspend fun fetchPage(pageNumber: Int = FIRST_PAGE): WatchlistState {
        if (!loginPreferences.isLoggedIn) {
            // Setting the end mark here makes later fetches of pages other than the first return
            // Empty.
            totalAds = Int.MIN_VALUE
            return WatchlistState.Loaded(copyCachedAds())
        }

        // A first-page fetch clears the end mark, so one left by an earlier last page or a
        // signed-out fetch does not keep a reset from reaching the server.
        if (pageNumber == FIRST_PAGE && totalAds == Int.MIN_VALUE) {
            totalAds = 0
        }

        // Later pages stay Empty until handleResult records a full page again.
        if (totalAds == Int.MIN_VALUE) {
            return WatchlistState.Empty
        }

        // Check if we've already fetched all available items
        if (totalAds > 0 && getCachedAdCount() >= totalAds) {
            return WatchlistState.Empty
        }

        // This neither caches the result nor changes totalAds; handleResult does both for a
        // Success outcome.
        return serviceAdapter.getWatchlist(
            loginPreferences.userId,
            pageNumber,
            PAGE_SIZE,
            PageQueryParams(pageNumber.toString()),
            defaultApiErrorMessage
        )
    }

    suspend fun fetchAd(adId: String): WatchlistState {
        return serviceAdapter.getAdDetails(adId, AdQueryParams())
    }

    fun getCachedPage(pageNumber: Int): WatchlistAds? {
        return apiCache[pageNumber]
    }

    fun getCachedAdCount(): Int {
        return getNonEmptyPages().size
    }

    /**
     * Returns every ad of all cached pages as one list; pages whose ads are null or empty add
     * nothing.
     */
    fun getNonEmptyPages(): List<WatchlistAd> {
        return apiCache.toNonNullMap().values
            .mapNotNull { it.ads }
            .filter { it.isNotEmpty() }
            .flatten()
    }

    fun isCacheFull(): Boolean {
        return getCachedAdCount() >= MAX_CACHED_ADS
    }

    fun hasMorePages(): Boolean {
        if (totalAds == Int.MIN_VALUE) return true
        if (totalAds == 0) return false
        // With a total of 35, 20 cached ads give 30 >= 35, false, and 30 cached give 40 >= 35,
        // true.
        return totalAds <= 0 || getCachedAdCount() + PAGE_SIZE >= totalAds
    }

    /**
     * Migrates local watchlist entries to API when user is logged in.
     */
    suspend fun migrateLocalWatchlistIfNeeded() {
        if (!loginPreferences.isLoggedIn) return

        val pendingIds = copyCachedAds()
            .mapNotNull { it.id }

        // Migrate each item to backend and remove from local storage
        for (adId in pendingIds) {
            addAd(adId)
            // The stored entry is removed whatever addAd returned.
            removeAd(WatchlistAd(id = adId))
        }
    }

    fun removeCachedAd(ad: WatchlistAd) {
        // Only the first cached page holding a matching id is edited; every match on it is
        // removed, and copies on other pages stay.
        val pageWithAd = apiCache.toNonNullMap()
            .entries
            .firstOrNull { entry -> entry.value.ads?.any { isSameAd(ad, it) } == true }
            ?.key ?: return
        
        val cachedAd = apiCache[pageWithAd] ?: return
        cachedAd.ads = cachedAd.ads?.toMutableList()?.apply { removeIf { isSameAd(ad, it) } }
        apiCache.put(pageWithAd, cachedAd)
    }

    fun removeAd(ad: WatchlistAd, updatedAds: MutableList<WatchlistAd> = mutableListOf()) {
        // Build remaining list from cache
        updatedAds.addAll(copyCachedAds())
        // An empty list skips the filter but is still saved.
        updatedAds.takeIf { it.isNotEmpty() }
            ?.removeIf { other -> isSameAdForRemoval(ad, other) }
        saveAds(updatedAds)
    }

    /**
     * Returns a new mutable list of the stored ads, or an empty one when storage holds none or
     * throws.
     */
    private fun copyCachedAds(): MutableList<WatchlistAd> {
        return try {
            val cachedAds = watchlistStorageUtils.getAds()?.ads
            cachedAds?.toMutableList() ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    private fun isSameAd(ad: WatchlistAd, other: WatchlistAd): Boolean {
        return other.id == ad.id
    }

    private fun isSameAdForRemoval(ad: WatchlistAd, other: WatchlistAd): Boolean {
        return other.id == ad.id
    }

    private fun saveAds(ads: List<WatchlistAd>) {
        try {
            watchlistStorageUtils.saveAds(ads.toList())
        } catch (e: Exception) {
        }
    }

    private fun updateTotalCount(ads: WatchlistAds?) {
        val count = ads?.ads?.size ?: 0
        val total = ads?.paging?.total ?: 0

        // A full page of 10 with paging total 42 stores 42, a page of 4 stores the end mark, and a
        // full page without paging stores 0.
        totalAds = if (count < PAGE_SIZE) {
            // A page shorter than a full one is the last page
            Int.MIN_VALUE
        } else {
            total
        }
    }

    companion object {
        private const val FIRST_PAGE = 0
        private const val PAGE_SIZE = 10
        private const val MAX_CACHED_ADS = 100
    }
}
