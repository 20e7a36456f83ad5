/*
 * Serves category histograms for searches through a cache of state flows, and fetches from the
 * service adapter only when the cache has no value. getSearchHistogram stores a Loading entry,
 * adds the parameters to a first-in-first-out queue and launches a coroutine on the given scope
 * that later stores the fetch outcome under the same key. fetchHistogram turns the API outcome
 * into a result, writes a root total into mutable histograms and trims the cache before it returns
 * success. The queue and the cache are shared state, and the queue decides which entries are
 * evicted first.
 */
package com.drarotor.au.app.refinesearches.repositories

import android.content.Context
import app.api.result.ApiOutcome
import app.cache3.ResultCache
import category.repository.CategoryRepository
import com.drarotor.au.app.refinesearches.models.SearchHistogramParameters
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.categorylocation.models.category.Category
import app.network.error.ApiError
import picker.SearchHistogram
import app.refinesearch.models.SearchHistogramData2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.responsekeys.FallbackResponseKey
import app.prefs2.PreferenceStore
import java.util.LinkedList
import java.util.Queue

class SearchHistogramRepository(
    private val context: Context,
    private val ebayPrefs: PreferenceStore,
    private val categoryRepository: CategoryRepository,
    private val serviceAdapter: SearchHistogramServiceAdapter,
    private val coroutineScope: CoroutineScope = MainScope(),
    private val cache: ResultCache<SearchHistogramParameters, SearchHistogram> = ResultCache(),
    private val searchParamsQueue: Queue<SearchHistogramParameters> = LinkedList()) {

    companion object {}

    /**
     * Writes the sum of the root's direct children's counts under the root id, replacing any count
     * already there; for example, children with counts 3 and 4 and one child absent from the map
     * give 7. Nothing is written if the root id is blank or the root has no children list.
     */
    private fun aggregateRootCount(histogram: MutableMap<String, Int>) {
        // the root is only used when it has a non-blank id
        val root = (categoryRepository.getRootItem() as Category).takeIf { !it.id.isNullOrBlank() }
        val rootSubCategories = root?.children

        if (rootSubCategories != null) {
            val rootCategoryCounts = rootSubCategories.map { histogram[it.id] }.filterNotNull().sum()
            histogram[categoryRepository.getRootItem().id ?: "0"] = rootCategoryCounts
        }
    }

    /**
     * Empty outcomes and successes without a category histogram both become notAcceptable errors.
     */
    private suspend fun fetchHistogram(params: SearchHistogramParameters): MetadataResult<SearchHistogramParameters, SearchHistogram> {
        val result = serviceAdapter.fetchHistogram(params.toAnalyticsMap(), FallbackResponseKey())
        when (result) {
            is ApiOutcome.Error -> return MetadataResult.Error(result.apiError)
            is ApiOutcome.Empty -> return MetadataResult.Error(ApiError.notAcceptable())
            is ApiOutcome.Success<*, *> -> {
                (result.data as? SearchHistogramData2)?.getCategoryHistogram()?.let {
                    // Only a mutable map can take the root total; any other map is returned
                    // unchanged.
                    if(it is MutableMap) {
                        aggregateRootCount(it)
                    }

                    // These params are already queued at this point, so the entry being completed
                    // counts toward the limit.
                    trimCache() // remove old data to stay within the set limit
                    return MetadataResult.Success(params, SearchHistogram(it))
                }

                return MetadataResult.Error(ApiError.notAcceptable())
            }
        }
    }

    fun getSearchHistogram(searchParameters: SearchParameters?): StateFlow<MetadataResult<SearchHistogramParameters, SearchHistogram>>? {
        searchParameters ?: return null

        val params = searchParameters.searchHistogramParameters
        // A Loading entry means a fetch is already running, so a repeated call reuses its flow
        // instead of launching a second request.
        when (cache.getResult(params)) {
            is MetadataResult.Loading -> {} // ignore because we are loading values already
            else -> if (!cache.hasValue(params)) { // fetch if value doesnt exist in cache
                // The contains check keeps each params at most once in the queue, so its eviction
                // order comes from its first request.
                if (!searchParamsQueue.contains(params)) searchParamsQueue.offer(params)
                // Loading is stored before the launch, so calls made before the coroutine finishes
                // take the Loading branch.
                cache.put(params, MetadataResult.Loading())

                coroutineScope.launch {
                    cache.put(params, fetchHistogram(params))
                }
            }
        }

        return cache.flowFor(params);
    }

    /**
     * Evicts the oldest queued params first until at most "maxSearchHistograms" remain, 50 by
     * default; for example, with that limit and 52 queued, the first two are removed from the
     * cache.
     */
    fun trimCache() {
        val maxHistograms = ebayPrefs.getInt(context, "maxSearchHistograms", 50)
        while (!searchParamsQueue.isEmpty() && searchParamsQueue.size > maxHistograms) {
            val item = searchParamsQueue.poll()
            if (item != null) {
                cache.remove(item)
            }
        }
    }
}
