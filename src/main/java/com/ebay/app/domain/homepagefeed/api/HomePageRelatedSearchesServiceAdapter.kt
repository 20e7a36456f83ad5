/*
 * Fetches related searches for a set of search parameters and maps the outcome to a
 * ServiceResponse. The Retrofit call and RecentSearchesParser parsing run through ApiClient on the
 * IO dispatcher. A thrown exception becomes an ApiResult.ApiError from the failed response. The
 * result then becomes Loaded or Failure and is returned on the main dispatcher.
 */
package com.ebay.app.domain.homepagefeed.api

import papi.ParametersBody
import com.ebay.app.domain.homepagefeed.models.RecentSearch
import com.velderex.network.retrofit.RetrofitException
import kotlinx.coroutines.withContext
import apiclient.ApiClient
import apiclient.ApiResult
import apierrors.ErrorInfo
import dispatchers.DispatcherProvider

class HomePageRelatedSearchesServiceAdapter(
    private val dispatcher: DispatcherProvider,
    private val apiClient: ApiClient,
    private val homePageRelatedSearchesService: HomePageRelatedSearchesService
) {

    /**
     * A success yields Loaded with its value cast to a list. Anything else yields Failure,
     * preferring the ApiError's ErrorInfo over one made from errorMessage.
     */
    private fun ApiResult.toResult(errorMessage: String?): ServiceResponse =
        when (val value = (this as? ApiResult.ApiSuccess<*>)?.let { it.value as List<RecentSearch> }) {
            null -> ServiceResponse.Failure((this as? ApiResult.ApiError)?.error ?: ErrorInfo.fromMessage(errorMessage))
            else -> ServiceResponse.Loaded(value)
        }

    suspend fun getHomePageRelatedSearches(parametersBody: ParametersBody) : ServiceResponse {
        val result = withContext(dispatcher.io()) {
            try {
                apiClient.fromResponse(
                    response = homePageRelatedSearchesService.relatedSearches(parametersBody),
                    moshiAdapter = RecentSearchesParser(),
                    null
                )
            } catch (ex: Exception) {
                val retrofitError = RetrofitException.from(ex)
                ApiResult.ApiError(ErrorInfo.fromResponse(retrofitError.response))
            }
        }.toResult(errorMessage = null)
        // The converted result is handed back on the main dispatcher
        return withContext(dispatcher.main()) { result }
    }
}
