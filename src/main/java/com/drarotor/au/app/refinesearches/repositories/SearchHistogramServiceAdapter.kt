/*
 * Calls the histogram endpoint on the IO dispatcher, taking its arguments from a map of string
 * options and mapping the response through the API client. The service is created on the first
 * fetch and then reused. Any exception becomes an error outcome instead of propagating to the
 * caller.
 */
package com.drarotor.au.app.refinesearches.repositories

import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.api.result.ResponseMapper
import com.drarotor.au.app.refinesearches.api.SearchHistogramService
import com.velderex.network.retrofit.RetrofitException
import dispatch.CoroutineDispatchers
import app.network.error.ApiError
import app.refinesearch.models.SearchHistogramData2
import kotlinx.coroutines.withContext

class SearchHistogramServiceAdapter(
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory) {

    /**
     * createService runs once, when service is first read.
     */
    private val serviceLazy: Lazy<SearchHistogramService> = lazy { createService() }
    private val service get() = serviceLazy.value

    private fun createService(): SearchHistogramService = apiClient.createPapiService(SearchHistogramService::class.java)

    suspend fun fetchHistogram(
        searchOptions: Map<String, String>,
        mapper: ResponseMapper<SearchHistogramData2>,
        errorMessage: String? = null): ApiOutcome = withContext(dispatcher.ioDispatcher) {
        try {
            // A missing key passes null, and so does a value that does not parse as an integer,
            // such as "abc" for distance.
            val response = service.getCategoriesHistogram(
                searchOptions["keyword"],
                searchOptions["categoryId"]?.toIntOrNull(),
                searchOptions["locationId"]?.toIntOrNull(),
                searchOptions["distance"]?.toIntOrNull())

            apiClient.toResult(response, mapper, errorMessage)
        } catch(e: Exception) {
            // The error is built from the response carried by the exception after
            // RetrofitException wraps it.
            ApiOutcome.Error(ApiError.fromResponse(RetrofitException.getException(e).response, null))
        }
    }
}
