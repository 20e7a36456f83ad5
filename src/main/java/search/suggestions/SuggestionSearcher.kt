/*
 * Fetches search suggestions for a query from an Algolia index and hands them to a callback.
 * search sends the query with a configured attempt limit, and the async response goes to
 * handleResult. handleResult parses the JSON with Gson, maps it to SearchSuggestions and calls
 * onSuccess. Parse errors and Algolia errors go instead to reportError, which logs and calls
 * onFail with a generic error. Config, index and client defaults come from the app startup config,
 * and a lazily created shared instance uses them.
 */
package search.suggestions

import algolia.SuggestionQuery
import android.util.Log
import app.ads.api.ApiError
import app.config4.AlgoliaConfig
import app.config4.AppConfig
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.ebay.algolia.models.AlgoliaSuggestions
import com.ebay.algolia.models.mapping.SearchSuggestionMapper
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.search.models.SearchSuggestions
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

/**
 * Defaults are evaluated in order, so index, appId and client all reuse the config resolved first.
 */
class SuggestionSearcher internal constructor(
    private val algoliaConfig: AlgoliaConfig = AppConfig.getInstance().getStartupConfig(),
    private val index: String = algoliaConfig.getIndex(),
    private val xPromoIndex: String = algoliaConfig.getMoveXPromoIndex(),
    private val appId: String = algoliaConfig.getAppId(),
    private val client: Client = Client(appId, algoliaConfig.getAppKey())
) {

    fun search(query: String, callback: ApiCallback<SearchSuggestions?>) {
        System.currentTimeMillis()
        val maxAttempts = algoliaConfig.getMaxAttempts()
        client.p(index).a(SuggestionQuery(query).withMaxAttempts(maxAttempts)) { result, error ->
            handleResult(callback, this, result, error)
        }
    }

    private fun reportError(e: Exception, callback: ApiCallback<SearchSuggestions?>) {
        Log.d(TAG, "Algolia search error - ${e.message}")
        callback.onFail(ApiError.genericError())
    }

    companion object {
        private val TAG: String = SuggestionSearcher::class.java.name
        private fun createDefault(): SuggestionSearcher {
            return SuggestionSearcher()
        }

        // Singleton
        val instance: SuggestionSearcher by lazy { createDefault() }

        private fun handleResult(
            callback: ApiCallback<SearchSuggestions?>,
            searcher: SuggestionSearcher,
            result: JSONObject?,
            error: AlgoliaException?
        ) {
            // A non-null result takes priority over any error, and each branch returns so the
            // callback gets one answer per response.
            if (result != null) {
                val gson = GsonBuilder().create()
                try {
                    val algoliaSuggestions: AlgoliaSuggestions = gson.fromJson(result.toString(), AlgoliaSuggestions::class.java)
                    callback.onSuccess(SearchSuggestionMapper().map(algoliaSuggestions))
                    return
                } catch (se: JsonSyntaxException) {
                    searcher.reportError(se, callback)
                    return
                }
            }
            searcher.reportError(error as Exception, callback)
        }
    }
}
