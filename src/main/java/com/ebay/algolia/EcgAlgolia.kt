/*
 * Fetches search suggestions for a query from an Algolia index and hands them to an ApiCallback.
 * search sends the query with the configured retry count through the client. Its response lambda
 * passes the JSON result and any AlgoliaException to handleResponse, which parses the JSON with
 * Gson, maps it to SearchSuggestions and reports success. Any failure goes to handleError, so
 * every failure reaches the caller as the same default ApiError.
 */
package com.ebay.algolia

import android.util.Log
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.ebay.algolia.models.AlgoliaSuggestions
import com.ebay.algolia.models.mapping.SearchSuggestionMapper
import com.ebay.app.common.config.AlgoliaConfig
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.search.models.SearchSuggestions
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import d2.b_2
import errors.ApiError
import org.json.JSONObject

/**
 * Default parameters are evaluated in order, so index, xPromoIndex, appId and the client all come
 * from whichever algoliaConfig is passed in.
 */
class EcgAlgolia(
    private val algoliaConfig: AlgoliaConfig = DefaultAppConfig.getInstance().algoliaConfig,
    private val index: String = algoliaConfig.index,
    private val xPromoIndex: String = algoliaConfig.moveXPromoIndex,
    private val appId: String = algoliaConfig.appId,
    private val client: Client = Client(appId, algoliaConfig.appKey)
) {
    companion object {
        private val TAG = EcgAlgolia::class.java.name
        /**
         * Kotlin's default lazy is synchronized, so concurrent getInstance calls share one
         * instance built with the default config.
         */
        private val lazyInstance = lazy { EcgAlgolia() }

        fun getInstance(): EcgAlgolia = lazyInstance.value
    }

    fun search(query: String, callback: ApiCallback<SearchSuggestions>) {
        val timeUsed = System.currentTimeMillis()
        val retries = algoliaConfig.maxRetries
        client
            .p(index)
            .a(b_2(query).f(retries)) { resp, error ->
                handleResponse(callback, this, resp, error)
            }
    }

    private fun handleResponse(
        callback: ApiCallback<SearchSuggestions>,
        algolia: EcgAlgolia,
        resp: JSONObject?,
        error: AlgoliaException?
    ) {
        if (resp != null) {
            val gson = GsonBuilder().create()
            try {
                val res = gson.fromJson(resp.toString(), AlgoliaSuggestions::class.java)
                val mapped = SearchSuggestionMapper().map(res)
                callback.onSuccess(mapped)
            } catch (e: JsonSyntaxException) {
                algolia.handleError(e, callback)
            }
        } else {
            // Relies on error being set whenever resp is null; the !! throws if both are null.
            algolia.handleError(error!!, callback)
        }
    }

    private fun handleError(error: Exception, callback: ApiCallback<SearchSuggestions>) {
        Log.d(TAG, "Algolia search error - ${error.message}")
        callback.onFail(ApiError.defaultError())
    }

}
