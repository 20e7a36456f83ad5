/*
 * Runs a paged search-ads request on the IO dispatcher and turns the HTTP response into an
 * ApiResult through the caller's mapper. Any thrown exception becomes an ApiError built from the
 * failed response. The result is then wrapped as SearchAdsResult.Loaded on the main dispatcher, so
 * failures also arrive as Loaded, carrying an error result.
 */
package com.ebay.app.domain.homepagefeed.api

import apiclient.ApiClient
import apiclient.ApiResult
import apiclient.ResultMapper
import dispatchers.DispatcherProvider
import errors.ErrorInfo
import rawmodels.RawPapiSearchAdList

import com.velderex.network.retrofit.RetrofitException

import kotlinx.coroutines.withContext

class HomePageSearchAdsServiceAdapter(
    private val dispatcher: DispatcherProvider,
    private val apiClient: ApiClient,
    private val homePageSearchAdsService: HomePageSearchAdsService
) {
    @Suppress("LongParameterList")
    suspend fun getSearchAds(
        searchOptions: Map<String, String>,
        pageNumber: Int,
        pageSize: Int,
        featuredWith: Array<String>?,
        mapper: ResultMapper<RawPapiSearchAdList>,
        errorMessage: String?
    ): SearchAdsResult {
        val apiResult = withContext(context = dispatcher.io()) {
            try {
                // The two fixed booleans are passed by position, so their meaning depends on the
                // parameter order of searchAds.
                val response = homePageSearchAdsService.searchAds(
                    searchOptions,
                    true,
                    false,
                    pageNumber,
                    pageSize,
                    featuredWith
                )
                val data = apiClient.toApiResult(
                    response,
                    mapper,
                    errorMessage
                )
                data
            } catch (e: Exception) {
                // Each caught exception becomes an ApiError built from the response that
                // RetrofitException exposes, instead of propagating to the caller.
                val retrofitException = RetrofitException.fromException(e)
                val errorFactory = ErrorInfo.ErrorFactory.fromResponse(retrofitException.response)
                ApiResult.ApiError(errorFactory)
            }
        }

        return withContext(context = dispatcher.main()) {
            SearchAdsResult.Loaded(apiResult)
        }
    }
}
