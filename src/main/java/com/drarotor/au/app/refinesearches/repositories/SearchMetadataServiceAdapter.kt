/*
 * Wraps the metadata service so each call runs on the IO dispatcher and yields an ApiOutcome. That
 * outcome is either the raw response mapped through the given mapper, or an Error built from a
 * caught exception.
 */
package com.drarotor.au.app.refinesearches.repositories

import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.api.result.ResponseMapper
import app.network.error.ApiError
import com.drarotor.au.app.refinesearches.api.SearchMetadataService
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.velderex.network.retrofit.RetrofitException
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext

class SearchMetadataServiceAdapter(
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory
) {

    /**
     * The service is created on the first call, not at construction.
     */
    private val serviceLazy = lazy { createService() }

    private val service get() = serviceLazy.value

    private fun createService(): SearchMetadataService {
        return apiClient.createCapiService(SearchMetadataService::class.java)
    }

    suspend fun getCategoryMetadataForSearch(
        categoryId: String,
        mapper: ResponseMapper<SearchMetadata>,
        errorMessage: String? = null
    ): ApiOutcome {
        return withContext(dispatcher.io){
            try {
                val response = service.getSearchMetadata(categoryId)
                apiClient.toResult(
                    rawResponse = response,
                    mapper = mapper,
                    errorMessage = errorMessage
                )
            } catch (e: Exception) {
                // Any Exception thrown by the request or the mapping lands here and is reported as
                // an Error outcome instead of propagating.
                val exception = RetrofitException.getException(e)
                val error = ApiError.fromResponseOrDefault(exception.response)
                ApiOutcome.Error(apiError = error)
            }
        }
    }
}
