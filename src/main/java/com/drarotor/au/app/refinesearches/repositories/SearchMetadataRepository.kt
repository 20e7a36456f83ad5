/*
 * Hands out cached category search metadata as state flows, fetching through the service adapter
 * when needed. A fetch stores Loading, then the mapped and category-adjusted outcome, in the cache
 * that the returned flow observes. One shared timestamp governs expiry for all categories.
 */
package com.drarotor.au.app.refinesearches.repositories

import app.api.result.ApiOutcome
import app.responsekeys.SearchMetadataCategoryKey
import app.cache3.ResultCache
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.velderex.config.ad.datetime.TimeRetriever
import com.velderex.network.api.capi.model.SupportedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SearchMetadataRepository(
    private val serviceAdapter: SearchMetadataServiceAdapter,
    private val timeRetriever: TimeRetriever = TimeRetriever.SystemTimeRetriever.create(),
    private val coroutineScope: CoroutineScope = MainScope(),
    private val cache: ResultCache<String, SearchMetadata?> = ResultCache(),
) {
    private var lastFetchTime: Long = 0

    companion object {
        private const val TRAVEL_CATEGORY_ID = "55555"

        private fun isPriceSort(it: SupportedValue): Boolean {
            return it.textValue == "PRICE_ASCENDING" || it.textValue == "PRICE_DESCENDING"
        }
    }

    /**
     * True when the last fetch began more than one hour (3,600,000 ms) ago; lastFetchTime starts
     * at 0, so the first call counts as expired.
     */
    private fun isCacheExpired() = lastFetchTime < (timeRetriever.get().time - (60 * 60 * 1000))

    private suspend fun getSearchMetadata(categoryId: String): MetadataResult<String, SearchMetadata?> {
        val response = serviceAdapter.getCategoryMetadataForSearch(categoryId, SearchMetadataCategoryKey(categoryId))
        // An Empty outcome becomes a Success with null data, and so does success data that is not
        // a SearchMetadata.
        return when (response) {
            is ApiOutcome.Success<*, *> -> {
                val metadata = response.data as? SearchMetadata
                applyCategoryOverrides(categoryId, metadata)
                MetadataResult.Success(categoryId, metadata)
            }
            is ApiOutcome.Error  -> MetadataResult.Error(response.apiError)
            is ApiOutcome.Empty  -> MetadataResult.Success(categoryId, null)
        }
    }

    // Drops the price sort options and marks the price filters unsupported for this category
    private fun applyCategoryOverrides(categoryId: String, metadata: SearchMetadata?) {
        if (categoryId == TRAVEL_CATEGORY_ID && metadata != null) {
            (metadata.sortTypes?.supportedValues as? MutableList<SupportedValue>)?.removeAll { isPriceSort(it) }

            if (metadata.minPrice != null && metadata.maxPrice != null) {
                metadata.minPrice?.setSupportStatus("unsupported")
                metadata.maxPrice?.setSupportStatus("unsupported")
            }
        }
    }

    private fun shouldRefresh(categoryId: String): Boolean {
        val cachedValue = cache.getResult(categoryId)
        // A refetch happens only if no fetch is in flight and no value is cached for this id.
        return cachedValue !is MetadataResult.Loading && !cache.hasValue(categoryId)
    }

    fun getSearchMetadataForCategory(categoryId: String?): StateFlow<MetadataResult<String, SearchMetadata?>> {
        // A null id is treated as "0".
        val id = categoryId ?: "0"
        if (isCacheExpired() || shouldRefresh(id)) {
            lastFetchTime = System.currentTimeMillis()
            // Storing Loading first makes repeat calls for this id skip a second fetch until the
            // cache expires.
            cache.put(id, MetadataResult.Loading())
            coroutineScope.launch {
                cache.put(id, getSearchMetadata(id))
            }
        }
        // This returns at once; the fetched result arrives later through this flow.
        return cache.flowFor(id)
    }
}
