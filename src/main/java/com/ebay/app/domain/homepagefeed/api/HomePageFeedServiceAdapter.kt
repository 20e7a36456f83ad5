/*
 * Fetches one page of the home feed on the IO dispatcher and turns the HTTP response into an
 * ApiResult with the caller's mapper and error message. It then switches to the main dispatcher to
 * wrap that result as Loaded.
 */
package com.ebay.app.domain.homepagefeed.api

import com.velderex.network.retrofit.RetrofitException
import dispatchers.DispatcherProvider
import errors.ErrorInfo
import kotlinx.coroutines.withContext
import network.ApiClient
import network.ApiResult.ApiError
import network.ResultMapper
import rawmodels.RawPapiHomeFeedAdList

internal class HomePageFeedServiceAdapter(
    private val dispatcher: DispatcherProvider,
    private val apiClient: ApiClient,
    private val homePageFeedService: HomePageFeedService,
) {
    suspend fun getHomePageFeed(
        searchOptions: Map<String, String>,
        pageNumber: Int,
        pageSize: Int,
        mapper: ResultMapper<RawPapiHomeFeedAdList>,
        errorMessage: String
    ) = withContext(dispatcher.io()) {
        try {
            val response = homePageFeedService.homePageFeed(searchOptions, pageNumber, pageSize)
            apiClient.mapResponse(response, mapper = mapper, errorMessage = errorMessage)
        } catch (ex: Exception) {
            // Any exception thrown by the call or the mapping becomes an ApiError built from the
            // wrapped exception's response, so nothing propagates to the caller.
            val retrofitException = RetrofitException.from(ex)
            ApiError(ErrorInfo.create(retrofitException.response))
        }
    }.let { apiResult ->
        withContext(dispatcher.main()) {
            // Failures are wrapped as Loaded too, so callers must check the inner ApiResult.
            HomePageFeedResult.Loaded(apiResult)
        }
    }
}
