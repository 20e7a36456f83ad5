/*
 * Fetches one page of search-result ads through a suspending Retrofit service and wraps the
 * outcome in a SearchResult. Two service instances are built from the same factory and interface.
 * Each is created lazily, so no service exists until it is first read, and fetchSearches reads it
 * through getPrimaryService.
 */
package com.ebay.app.srp.api

import app.api.result.ApiServiceFactory
import app.search.models.SearchResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class SearchAdsRepo(
    apiClient: ApiServiceFactory,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
     * primary service.
     */
    private val primaryService: Lazy<SearchAdsService> = lazy { createPrimaryService(apiClient) }
    private val secondaryService: Lazy<SearchAdsService> = lazy { createSecondaryService(apiClient) }

    private val getPrimaryService
        get() = primaryService.value

    /**
     * Each searchParams entry becomes its own query parameter next to the fixed ones. Top ads are
     * always included, the page size is fixed at 20, and page is passed through unchanged.
     */
    suspend fun fetchSearches(
        searchParams: Map<String, String>,
        page: Int,
    ): SearchResult =
        try {
            // Any exception from the call other than cancellation is returned as Failure instead of thrown; HTTP error
            // codes do not throw, so Success still wraps the raw Response.
            val response =
                getPrimaryService
                    .searchAds(
                        searchOptions = searchParams,
                        includeTopAds = true,
                        page = page,
                        pageSize = 20,
                        featuredWith = arrayOf(),
                    )

            SearchResult.Success(response)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the caller's coroutine stops it instead
            // of being reported as a Failure.
            throw e
        } catch (e: Exception) {
            SearchResult.Failure(e)
        }

    companion object {
        /**
         * Both factories are given the same interface, so the two instances differ only in how the
         * factory sets them up.
         */
        private fun createPrimaryService(apiClient: ApiServiceFactory) = apiClient.createPapiService(SearchAdsService::class.java)

        private fun createSecondaryService(apiClient: ApiServiceFactory) = apiClient.createPapiV2Service(SearchAdsService::class.java)
    }
}
