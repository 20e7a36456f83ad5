/*
 * Caches category histograms per set of histogram parameters and shares each result with
 * registered listeners. A call to loadHistogram answers from the map when a finished entry exists;
 * otherwise it stores a null placeholder, reports loading, and enqueues an API call from the
 * executor. The callback either stores the histogram, with the root category total added, or
 * removes the placeholder and reports the error, and it always reports loading as finished. The
 * map is trimmed by timestamp before each store, and listener notification runs under the same
 * lock as adding and removing listeners.
 */
package app.search.repository

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.ads.api.ApiError
import app.api.proxy.ApiProxyImpl
import categories.CategoryRepository
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchHistogramData
import com.ebay.app.search.models.SearchHistogramParameters
import com.ebay.app.search.models.SearchParameters
import java.util.Calendar
import java.util.Hashtable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * In-memory cache to avoid making unnecessary calls to the search histogram API.
 * Note: This class is structured to follow the singleton pattern.
 * Usage: call SearchHistogramCache.getInstance() to get an instance of the object.
 */
class SearchHistogramCache(
    private val executor: Executor = Executors.newSingleThreadExecutor(),
    private val categoryRepository: CategoryRepository = CategoryRepository.getInstance(),
    private val apiProxy: ApiProxyInterface = ApiProxyImpl.InstanceProvider.getInstance(),
    private val histogramPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppInstance2.getInstance()),
    private val histograms: ConcurrentHashMap<SearchHistogramParameters, SearchHistogramWithTimestamp> =
        ConcurrentHashMap(),
) {
    interface HistogramListener {
        fun onError(apiError: ApiError?)
        fun onHistogramLoaded(
            parameters: SearchHistogramParameters,
            searchHistogram: SearchHistogram
        )

        fun onLoadingChanged(isLoading: Boolean)
    }

    /**
     * A null histogram marks a request still in flight. The timestamp is taken at construction, so
     * placeholders carry the time the fetch started.
     */
    data class SearchHistogramWithTimestamp(
        val histogram: SearchHistogram?,
        val timestamp: Long = Calendar.getInstance().getTimeInMillis()
    )

    private val listeners = CopyOnWriteArrayList<HistogramListener>()

    companion object {
        private val INSTANCE by lazy { SearchHistogramCache() }

        @JvmStatic
        fun getInstance(): SearchHistogramCache = INSTANCE
    }

    /**
     * Removing the placeholder on failure or an empty body lets the next loadHistogram for the
     * same parameters fetch again instead of staying silent.
     */
    class CategoriesHistogramCallback(
        private val cache: SearchHistogramCache,
        private val parameters: SearchHistogramParameters
    ) : ApiCallback<SearchHistogramData>() {
        override fun onSuccess(histogramData: SearchHistogramData?) {
            val histogramTable: Hashtable<String, String>? = histogramData?.categoriesHistogram
            if (histogramTable != null) {
                cache.computeCategoryTotal(histogramTable)
                cache.storeHistogram(parameters, histogramTable)
            } else {
                cache.histograms.remove(parameters)
                val responseError: ApiError = ApiError.getNullBodyFailureError()
                cache.notifyErrorListeners(responseError)
            }
            cache.notifyLoadingListeners(false)
        }

        override fun onFail(apiError: ApiError) {
            cache.histograms.remove(parameters)
            cache.notifyErrorListeners(apiError)
            cache.notifyLoadingListeners(false)
        }
    }

    /**
     * Trimming runs before the put, so the new entry is added to a map already cut back to the
     * limit.
     */
    private fun storeHistogram(
        parameters: SearchHistogramParameters,
        histogramHashTable: Hashtable<String, String>
    ) {
        trimCache()
        val histogram = SearchHistogram(histogramHashTable)
        histograms.put(
            parameters,
            SearchHistogramWithTimestamp(histogram = histogram),
        )
        notifyHistogramListeners(parameters, histogram)
    }

    /**
     * Writes the sum of the root's children's counts into the table under the root id. For
     * example, children "1" and "2" with values "10" and "5" give the root "15". Missing or
     * non-numeric child values are skipped, and nothing is written when the root id is null or
     * blank.
     */
    private fun computeCategoryTotal(histogram: Hashtable<String, String>) {
        val rootCategory =
            (categoryRepository.getRootCategory() as Category).takeIf { it.id.isNullOrBlank().not() }
        rootCategory?.children?.let { children ->
            val nonLeafNodes = children.map {
                histogram[it.id]?.toIntOrNull()
            }
            histogram[categoryRepository.getRootCategory().id] = nonLeafNodes.filterNotNull().sum().toString()
        }
    }

    private fun fetchHistogramAsync(histogramParameters: SearchHistogramParameters?) {
        if (histogramParameters != null) {
            notifyLoadingListeners(true)
            // The placeholder is stored before the work is queued, so a repeated loadHistogram
            // with the same parameters finds it and neither refetches nor notifies.
            histograms.put(histogramParameters, SearchHistogramWithTimestamp(null))
            executor.execute(
                Runnable {
                    val query: Map<String, String> = histogramParameters.toRequestMap()
                    val call = apiProxy.getCategoriesHistogram(query)
                    call.enqueue(CategoriesHistogramCallback(this, histogramParameters))
                })
        }
    }

    @Synchronized
    fun addListener(listener: HistogramListener) {
        listeners.add(listener)
    }

    fun clearCache() {
        histograms.clear()
    }

    /**
     * A cached placeholder (a fetch in progress) produces no callback here, and the result arrives
     * later through the API callback. Null search parameters, or missing histogram parameters,
     * reach fetchHistogramAsync, which then does nothing.
     */
    fun loadHistogram(searchParameters: SearchParameters?) {
        val histogramParameters = searchParameters?.searchHistogramParameters
        val cachedValue =
            if (histogramParameters != null) histograms.get(histogramParameters) else null
        if (histogramParameters != null && cachedValue != null) {
            val histogram = cachedValue.histogram
            if (histogram != null) {
                notifyHistogramListeners(histogramParameters, histogram)
            }
        } else {
            fetchHistogramAsync(histogramParameters)
        }
    }

    @Synchronized
    fun removeListener(listener: HistogramListener?) {
        listeners.remove(listener)
    }

    fun trimCache() {
        // Keep only the most recently stored histograms once the configured limit is exceeded.
        val maxHistograms = histogramPrefs.getInt("maxSearchHistograms", 50)
        // Placeholder entries count toward the size as well. With a limit of 50 and 51 entries,
        // the entries are sorted newest first and the 50 newest are put back.
        val overfill = if (histograms.size > maxHistograms) histograms else null
        if (overfill != null) {
            val sorted = histograms.toList()
                .sortedByDescending { it.second.timestamp }
            val keysToKeep = sorted.subList(0, maxHistograms)
            histograms.clear()
            histograms.putAll(keysToKeep.toMap())
        }
    }

    /**
     * The list is copy-on-write, so each loop walks a snapshot of the listeners.
     */
    @Synchronized
    private fun notifyErrorListeners(apiError: ApiError?) {
        for (listener in listeners) {
            listener.onError(apiError)
        }
    }

    @Synchronized
    private fun notifyHistogramListeners(
        parameters: SearchHistogramParameters,
        searchHistogram: SearchHistogram
    ) {
        for (listener in listeners) {
            listener.onHistogramLoaded(parameters, searchHistogram)
        }
    }

    @Synchronized
    private fun notifyLoadingListeners(isLoading: Boolean) {
        for (listener in listeners) {
            listener.onLoadingChanged(isLoading)
        }
    }
}
