/*
 * Fetches trending searches for a location on the IO dispatcher, maps the response with
 * TrendingSearchesMapper into an ApiResult, and turns thrown exceptions into ApiError. mapToModel
 * then reduces that result to a SearchResult: Loaded on success, otherwise Failure carrying the
 * error info. The model is returned from the main dispatcher.
 */
package com.ebay.app.domain.homepagefeed.api

import apiclient.ApiClient
import apiclient.ApiResult
import dispatchers.DispatcherProvider
import errors.ErrorInfo

import com.ebay.app.domain.homepagefeed.models.RecentSearch

import com.velderex.network.retrofit.RetrofitException

import kotlinx.coroutines.withContext

class HomePageTrendingServiceAdapter(
    private val dispatcher: DispatcherProvider,
    private val apiClient: ApiClient,
    private val homePageTrendingService: HomePageTrendingService
) {
    @Suppress("UNCHECKED_CAST")
    private fun mapToModel(
        apiResult: ApiResult,
        errorString: String?
    ): SearchResult {
        // The cast relies on TrendingSearchesMapper producing a list of RecentSearch, because the
        // generic element type is not checked at runtime.
        val data = (apiResult as? ApiResult.ApiSuccess)?.let { it.value as List<RecentSearch> }
        if (data != null) {
            return SearchResult.Loaded(data)
        }

        val errorInfo = (apiResult as? ApiResult.ApiError)?.error
        if (errorInfo != null) {
            return SearchResult.Failure(errorInfo)
        }

        // This line is reached only when the result is neither a success nor an error. The only
        // caller passes a null errorString, so the message comes from ErrorInfo.fromMessage(null).
        return SearchResult.Failure(ErrorInfo.fromMessage(errorString))
    }

    suspend fun getHomePageTrendingSearches(
        locationId: String
    ): SearchResult {
        val apiResult = withContext(context = dispatcher.io()) {
            try {
                val response = homePageTrendingService.trendingSearches(
                    locationId = locationId
                )
                val data = apiClient.toApiResult(
                    response,
                    TrendingSearchesMapper(),
                    null
                )
                data
            } catch (e: Exception) {
                val retrofitException = RetrofitException.fromException(e)
                val errorFactory = ErrorInfo.ErrorFactory.fromResponse(retrofitException.response)
                ApiResult.ApiError(errorFactory)
            }
        }

        val model = mapToModel(
            apiResult = apiResult,
            errorString = null
        )
        return withContext(context = dispatcher.main()) {
            model
        }
    }
}
