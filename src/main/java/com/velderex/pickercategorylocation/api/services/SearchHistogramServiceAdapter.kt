/*
 * Wraps the histogram Retrofit call so callers get an ApiOutcome rather than an exception. The
 * service is created lazily from the factory on first use. Each request runs on the IO dispatcher.
 * A successful call goes through the factory's toResult with the caller's mapper, and any
 * exception becomes an error outcome.
 */
package com.velderex.pickercategorylocation.api.services

import com.velderex.network.retrofit.RetrofitException

import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.api.result.ResponseMapper
import app.network.error.ApiError
import app.picker.SearchHistogramData

import dispatch.CoroutineDispatchers

import kotlinx.coroutines.withContext

class SearchHistogramServiceAdapter(
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory,
) {
    /**
     * Built on the first request and reused after that, so the factory is not touched until a
     * histogram is actually asked for.
     */
    private val serviceLazy by lazy {
        apiClient.createPapiService(SearchHistogramService::class.java)
    }

    private fun resolveService(): SearchHistogramService = serviceLazy

    suspend fun getCategoriesHistogram(
        categoryId: String?,
        locationId: String?,
        distance: String?,
        mapper: ResponseMapper<SearchHistogramData>?,
        errorMessage: String? = null,
    ): ApiOutcome =
        withContext(dispatcher.ioDispatcher) {
            try {
                val service = resolveService()
                val response = service.getCategoriesHistogram(
                    keyword = null, // keyword is always null
                    categoryId = categoryId,
                    locationId = locationId,
                    distance = distance,
                )

                // The factory's toResult turns the raw Response into an ApiOutcome, using the
                // optional mapper and passing errorMessage through.
                apiClient.toResult(
                    rawResponse = response,
                    mapper = mapper,
                    errorMessage = errorMessage,
                )
            } catch (e: Exception) {
                // Any exception from building the service, making the call or mapping ends up
                // here. It is converted to a RetrofitException so that its response, if any, can
                // feed ApiError.fromResponse.
                val retrofitError = RetrofitException.toRetrofitException(e)
                val error =
                    ApiError.fromResponse(
                        retrofitError.response,
                        errorMessage,
                    )
                ApiOutcome.Error(error)
            }
        }
}
