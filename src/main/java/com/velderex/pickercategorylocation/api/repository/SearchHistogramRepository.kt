/*
 * Serves category search histograms per location and distance as StateFlows from a KeyedFlowCache,
 * fetching through the service adapter on a coroutine scope. getSearchHistogram builds the
 * parameters, starts a fetch unless one is loading or has succeeded, and returns the entry's flow.
 * fetchSearchHistogram turns the adapter outcome into a CacheResult. Each new parameter set joins
 * a FIFO queue, and successful fetches evict the oldest entries from queue and cache past a
 * preference limit.
 */
package com.velderex.pickercategorylocation.api.repository

import android.content.Context
import category.repository.CategoryRepository
import com.velderex.pickercategorylocation.api.models.SearchHistogramParameters
import com.velderex.pickercategorylocation.api.services.SearchHistogramServiceAdapter
import app.network.error.ApiError
import picker.SearchHistogram
import app.picker.SearchHistogramData
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.prefs2.PreferenceStore
import app.api.result.ApiOutcome

class SearchHistogramRepository(
    private val context: Context,
    private val ebayPrefs: PreferenceStore,
    private val categoryRepository: CategoryRepository,
    private val serviceAdapter: SearchHistogramServiceAdapter,
    private val coroutineScope: CoroutineScope = MainScope(),
    private val cache: KeyedFlowCache<SearchHistogramParameters, SearchHistogram> = KeyedFlowCache(),
    private val searchParamsQueue: Queue<SearchHistogramParameters> = LinkedList())  {

    /** Stores the total count of the root category's children under the root category id. */
    private fun aggregateParentHistogram(histogram: MutableMap<String, Int>) {
        // Children with no count are skipped, and a null or blank root id leaves the map
        // unchanged; e.g. child counts 3 and 4 store 7 under the root id.
        categoryRepository.getRootItem().let { parent ->
            if (!parent.id.isNullOrBlank()) parent.children
                ?.mapNotNull { histogram[it.id] }
                ?.sum()?.let { parentTotal ->
                    val key = categoryRepository.getRootItem().id ?: "0"
                    histogram.put(key, parentTotal)
                }
        }
    }

    private suspend fun fetchSearchHistogram(params: SearchHistogramParameters): CacheResult<SearchHistogramParameters, SearchHistogram>{
        // A histogram in the data becomes Success, a missing histogram or an Empty outcome becomes
        // a not-acceptable Error, and an Error outcome keeps its ApiError.
        return  serviceAdapter.getCategoriesHistogram("0", params.locationIds.firstOrNull()?: "0", params.maxDistance,
            SearchHistogramResponseMapper()).let { it ->
                when (it){
                    is ApiOutcome.Success<*, *> -> (it.data as? SearchHistogramData)?.categoriesHistogram?.let { histogram ->
                        if (histogram is MutableMap<String, Int>) aggregateParentHistogram(histogram)
                        // Trimming runs only on a successful response, and the root total is added
                        // only when the map is mutable.
                        trimSearchParams()
                        CacheResult.Success(params, SearchHistogram(histogram))
                    } ?: CacheResult.Error(
                        ApiError.factory.notAcceptable()
                    )
                    is ApiOutcome.Empty -> CacheResult.Error(
                        ApiError.factory.notAcceptable()
                    )
                    is ApiOutcome.Error -> CacheResult.Error(it.apiError)
                }
        }
    }

    private fun trimSearchParams() {
        val maxSearchHistograms = ebayPrefs.getInt(context, "maxSearchHistograms", 50)
        // Polls the oldest parameters first; e.g. with limit 50 and 52 queued, the first two leave
        // both the queue and the cache.
        while (searchParamsQueue.isNotEmpty() && searchParamsQueue.size > maxSearchHistograms) {
            searchParamsQueue.poll()?.let {
                cache.remove(it)
            }
        }
    }

    companion object

    fun getSearchHistogram(categoryId: String, locationId: String, distance: String): StateFlow<CacheResult<SearchHistogramParameters, SearchHistogram>> {
        val parameters = SearchHistogramParameters.Builder(
            locationRootNodeId = locationId,
            locationIds = listOf(locationId),
            locationRootNodeIds = listOf(locationId),
            maxDistance = distance,
        ).build()
        // getResult is null for an unseen key, so this fetches on first request or after an Error,
        // but not while Loading or after a Success.
        if (cache.getResult(parameters) !is CacheResult.Loading && !cache.hasEntry(parameters)) {
            if (!searchParamsQueue.contains(parameters)) searchParamsQueue.offer(parameters)
            coroutineScope.launch {
                cache.putResult(parameters, fetchSearchHistogram(parameters))
            }
        }
        // Creates a Loading entry if none exists, so later calls see Loading and do not fetch
        // again.
        return cache.getResultFlow(parameters)
    }
}
