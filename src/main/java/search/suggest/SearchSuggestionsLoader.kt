/*
 * Loads search suggestions from a cache or the network and reports the outcome through an
 * ApiCallback. loadSuggestions picks the path by asking hasCachedSuggestions, which subclasses
 * supply along with loadFromCache. The network path builds a call through the given proxy, records
 * it under the key in the shared in-progress map, and then enqueues it.
 */
package search.suggest

import android.util.Log
import app.ads.api.ApiError
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.search.models.SearchSuggestions
import retrofit2.Call
import java.util.concurrent.ConcurrentHashMap

open class SearchSuggestionsLoader {

    open fun hasCachedSuggestions(): Boolean {
        TODO()
    }

    fun loadSuggestions(
        key: String,
        limit: Int,
        provideCategories: Boolean?,
        categoryId: String,
        keyword: String,
        callback: ApiCallback<SearchSuggestions>,
        apiProxyInterface: ApiProxyInterface,
        requestsForIdInProgress: ConcurrentHashMap<String, Call<SearchSuggestions>>
    ) {
        // The check runs on every call, so each request chooses between cache and network on its
        // own; the cache path ignores the key, limit, category and map.
        if (hasCachedSuggestions()) {
            loadFromCache(
                keyword = keyword,
                callback = callback
            )
        } else {
            requestSuggestions(
                key = key,
                suggestionLimit = limit,
                provideCategories = provideCategories,
                categoryId = categoryId,
                keyword = keyword,
                callback = callback,
                apiProxyInterface = apiProxyInterface,
                requestsForIdInProgress = requestsForIdInProgress
            )
        }
    }

    private fun requestSuggestions(
        key: String,
        suggestionLimit: Int,
        provideCategories: Boolean?,
        categoryId: String,
        keyword: String,
        callback: ApiCallback<SearchSuggestions>,
        apiProxyInterface: ApiProxyInterface,
        requestsForIdInProgress: ConcurrentHashMap<String, Call<SearchSuggestions>>
    ) {
        val call: Call<SearchSuggestions>
        try {
            call = apiProxyInterface.getSearchSuggestions(
                suggestionLimit,
                provideCategories,
                categoryId,
                keyword
            )
            // The call is stored before it is enqueued so it can be found by key while in flight;
            // a later request with the same key replaces this entry.
            requestsForIdInProgress[key] = call
            call.enqueue(callback)
        } catch (ex: Exception) {
            // Exceptions thrown while the call is built or enqueued are logged here, and a default
            // ApiError is passed to onFail, so the caller always hears back through the callback.
            Log.e("SearchSuggestions", "Error while retrieving search suggestions", ex)
            val apiError = ApiError.createDefaultError()
            callback.onFail(apiError)
        }
    }

    open fun loadFromCache(keyword: String, callback: ApiCallback<SearchSuggestions>) {
        TODO()
    }
}
