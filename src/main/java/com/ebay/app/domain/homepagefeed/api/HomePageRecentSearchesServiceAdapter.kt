/*
 * Fetches a user's recent searches and turns the outcome into a ServiceResponse. The Retrofit call
 * and parsing with RecentSearchesParser run through ApiClient on the IO dispatcher. Any exception
 * thrown there is wrapped as an ApiResult.ApiError built from the failed response. The result is
 * then mapped to Loaded or Failure and returned after switching to the main dispatcher.
 */
package com.ebay.app.domain.homepagefeed.api

import com.ebay.app.domain.homepagefeed.models.RecentSearch
import com.velderex.network.retrofit.RetrofitException
import kotlinx.coroutines.withContext
import apiclient.ApiClient
import apiclient.ApiResult
import apierrors.ErrorInfo
import dispatchers.DispatcherProvider

class HomePageRecentSearchesServiceAdapter(
    private val dispatcher: DispatcherProvider,
    private val apiClient: ApiClient,
    private val homePageRecentSearchesService: HomePageRecentSearchesService
) {

    /**
     * A success becomes Loaded with its value cast to a list. Any other result becomes Failure,
     * using the ApiError's own ErrorInfo or else one built from errorMessage.
     */
    private fun ApiResult.toResult(errorMessage: String?): ServiceResponse =
        when (val value = (this as? ApiResult.ApiSuccess<*>)?.let { it.value as List<RecentSearch> }) {
            null -> ServiceResponse.Failure((this as? ApiResult.ApiError)?.error ?: ErrorInfo.fromMessage(errorMessage))
            else -> ServiceResponse.Loaded(value)
        }

    suspend fun getHomePageRecentSearches(userId: String): ServiceResponse {
        val result = withContext(dispatcher.io()) {
            try {
                apiClient.fromResponse(
                    response = homePageRecentSearchesService.recentSearches(userId),
                    moshiAdapter = RecentSearchesParser(),
                    null
                )
            } catch (ex: Exception) {
                // The exception is converted so that its HTTP response, if any, can feed the
                // ErrorInfo below.
                val retrofitError = RetrofitException.from(ex)
                ApiResult.ApiError(ErrorInfo.fromResponse(retrofitError.response))
            }
        }.toResult(errorMessage = null)
        // The converted result is handed back on the main dispatcher
        return withContext(dispatcher.main()) { result }
    }
}
