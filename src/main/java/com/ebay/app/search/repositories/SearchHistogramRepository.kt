/*
 * Caches per-category result counts for each set of histogram search parameters, and fetches
 * missing ones through the API proxy on a single-thread executor. loadHistogram either replays a
 * cached histogram to listeners or stores a null placeholder and enqueues a request.
 * HistogramCallback adds a root-category total to each response, stores it and notifies listeners,
 * or removes the placeholder and reports an error. getHistogramCount reads the same map and throws
 * when the parameters have no entry. The map is trimmed to a size read from shared preferences,
 * keeping the newest entries by timestamp.
 */
package com.ebay.app.search.repositories

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import categories.CategoryRepository
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.exceptions.SearchHistogramNotLoadedException
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchHistogramData
import com.ebay.app.search.models.SearchHistogramParameters
import com.ebay.app.search.models.SearchParameters
import errors.ApiError
import java.util.Calendar
import java.util.Hashtable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class SearchHistogramRepository(
    private val executor: Executor = Executors.newSingleThreadExecutor(),
    private val categoryRepository: CategoryRepository = CategoryRepository.getInstance(),
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    private val histogramPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext()),
    private val histograms: ConcurrentHashMap<SearchHistogramParameters, SearchHistogramWithTimestamp> = ConcurrentHashMap(),
) {

    /**
     * onLoadingChanged(true) is sent when a fetch starts and false once it succeeds or fails;
     * onHistogramLoaded fires for fresh responses and for cached replays.
     */
    interface HistogramListener {
        fun onHistogramLoaded(parameters: SearchHistogramParameters, searchHistogram: SearchHistogram)
        fun onLoadingChanged(state: Boolean)
        fun onError(apiError: ApiError)
    }

    /**
     * Notify loops iterate over a snapshot of this list, so a listener may add or remove listeners
     * from inside a callback without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<HistogramListener>()

    /**
     * Returns 0 for null search or histogram parameters, for an in-flight placeholder and for a
     * category absent from the map. It throws only when the parameters have no entry at all.
     */
    @Throws(SearchHistogramNotLoadedException::class)
    fun getHistogramCount(
        searchParameters: SearchParameters?,
        categoryId: String?
    ): Int {
        if (searchParameters == null) return 0

        return searchParameters.searchHistogramParameters?.let { params ->
            (histograms[params] ?: throw SearchHistogramNotLoadedException()).histogram?.map?.get(categoryId) ?: 0
        } ?: 0
    }

    /**
     * A cached entry whose histogram is null is still loading, so it triggers no callback here;
     * listeners hear the result from that request's callback instead.
     */
    fun loadHistogram(searchParameters: SearchParameters?) {
        (searchParameters?.searchHistogramParameters)?.let { params ->
            val existingHistogram = histograms[params]
            if (existingHistogram != null) {
                existingHistogram.histogram?.let { notifyLoaded(params, it) }
            }
            else {
                fetchHistogram(params)
            }
        }
    }

    @Synchronized
    fun addListener(listener: HistogramListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: HistogramListener) {
        listeners.remove(listener)
    }

    /**
     * Removing in-flight placeholders does not cancel their requests; a response that arrives
     * later still stores its histogram.
     */
    fun clear() {
        histograms.clear()
    }

    private fun putHistogram(
        parameters: SearchHistogramParameters,
        histogramHashTable: Hashtable<String, String>
    ) {
        // The placeholder for these parameters is already in the map, so the put below normally
        // replaces it instead of growing the map. If trimming dropped that placeholder, the put
        // adds it back, leaving maxSize + 1 entries.
        trimCache()
        val histogram = SearchHistogram(histogramHashTable)
        histograms[parameters] = SearchHistogramWithTimestamp(histogram)
        notifyLoaded(parameters, histogram)
    }

    private fun fetchHistogram(histogramParameters: SearchHistogramParameters?) {
        if (histogramParameters == null) return

        notifyLoading(true)
        // A null-histogram placeholder marks the request as in flight, so repeat loadHistogram
        // calls neither refetch nor notify. Until the response lands, getHistogramCount returns 0
        // for these parameters instead of throwing. A failed request removes the placeholder, so
        // the next load fetches these parameters again.
        histograms[histogramParameters] = SearchHistogramWithTimestamp(null)
        // Only building and enqueueing the call runs on the executor; the result comes back
        // through HistogramCallback.
        executor.execute {
            apiProxy
                .getCategoriesHistogram(histogramParameters.toRequestMap())
                .enqueue(HistogramCallback(this, histogramParameters))
        }
    }

    /**
     * Mutates the response table in place before it is stored. Children with no entry or a
     * non-integer count are skipped: child counts "3", "x" and "5" give a root entry of "8". A
     * blank root id or a null children list leaves the table unchanged.
     */
    private fun aggregateChildCounts(histogram: Hashtable<String, String>) {
        // Add an entry for the root category as the sum of its children's counts
        (categoryRepository.getRootCategory() as Category).let { topLevelCategory ->
            if (topLevelCategory.id.isNullOrBlank()) {
                return
            }

            topLevelCategory.children?.let { children ->
                val subCategoryCounts = children.mapNotNull { category ->
                    histogram[category.id]?.toIntOrNull()
                }

                val topLevelCount = subCategoryCounts.sum()
                histogram.put(categoryRepository.getRootCategory().id, topLevelCount.toString())
            }
        }
    }

    fun trimCache() {
        // The ceiling comes from shared preferences and defaults to 50 entries.
        val maxSize = histogramPrefs.getInt(KEY_MAX_SEARCH_HISTOGRAMS, DEFAULT_MAX_SEARCH_HISTOGRAMS)

        if (histograms.size > maxSize) {
            // TimestampComparator sorts newest first, so subList(0, maxSize) keeps the most recent
            // entries. With 52 entries and a maximum of 50, the two oldest are dropped.
            val trimmed = histograms.toList()
                .sortedWith(TimestampComparator())
                .subList(0, maxSize).toMap()

            histograms.clear()
            histograms.putAll(trimmed)
        }
    }

    @Synchronized
    private fun notifyLoading(state: Boolean) {
        listeners.forEach { listener -> listener.onLoadingChanged(state) }
    }

    @Synchronized
    private fun notifyError(apiError: ApiError) {
        listeners.forEach { listener -> listener.onError(apiError) }
    }

    @Synchronized
    private fun notifyLoaded(parameters: SearchHistogramParameters, histogram: SearchHistogram) {
        listeners.forEach { listener -> listener.onHistogramLoaded(parameters, histogram) }
    }

    companion object {
        private const val KEY_MAX_SEARCH_HISTOGRAMS = "maxSearchHistograms"
        private const val DEFAULT_MAX_SEARCH_HISTOGRAMS = 50

        /**
         * Created lazily on the first getInstance call, using every constructor default.
         */
        private val instance by lazy {
            SearchHistogramRepository()
        }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * The timestamp is the creation time in milliseconds. A stored response replaces its
     * placeholder with a newer timestamp, and that newer value decides eviction order.
     */
    data class SearchHistogramWithTimestamp (val histogram: SearchHistogram?, val timestamp: Long = Calendar.getInstance().timeInMillis)

    private class HistogramCallback(
        private val repository: SearchHistogramRepository,
        internal val requestIdentifier: SearchHistogramParameters
    ) : ApiCallback<SearchHistogramData>() {

        /**
         * A null response or a null table counts as a failure. The placeholder is removed so the
         * next load refetches, and listeners get a null-body error. Loading false follows in both
         * branches, after the loaded or error notice.
         */
        override fun onSuccess(response: SearchHistogramData?) {
            response?.getCategoriesHistogram()?.let {counts->
                repository.aggregateChildCounts(counts) // Add entries for parent categories
                repository.putHistogram(requestIdentifier, counts)
            } ?: run {
                repository.histograms.remove(requestIdentifier)
                repository.notifyError(ApiError.getNullBodyFailureError())
            }

            repository.notifyLoading(false)
        }
        override fun onFail(error: ApiError) {
            repository.histograms.remove(requestIdentifier)
            repository.notifyError(error)
            repository.notifyLoading(false)
        }
    }

    /**
     * Orders entries by descending timestamp and treats them as equal when either timestamp is
     * missing.
     */
    private class TimestampComparator : Comparator<Pair<SearchHistogramParameters, SearchHistogramWithTimestamp>> {
        override fun compare(o1: Pair<SearchHistogramParameters, SearchHistogramWithTimestamp>?, o2: Pair<SearchHistogramParameters, SearchHistogramWithTimestamp>?): Int {
            val t1 = o1?.second?.timestamp
            val t2 = o2?.second?.timestamp
            if (t1 != null && t2 != null) {
                return t2.compareTo(t1)
            } else return 0
        }
    }
}
