/*
 * Fetches the category tree through a lazily created service and converts the response into an
 * ApiOutcome on the IO dispatcher. Any exception from the request or the conversion becomes an
 * ApiOutcome.Error rather than propagating. The outcome is then wrapped in CategoryResult.ApiFetch
 * on the main dispatcher, so callers receive it there.
 */
package com.velderex.categorylocation.api.service.category

import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.api.result.ResponseMapper
import app.network.error.ApiError
import com.velderex.categorylocation.api.models.CategoryResult
import com.velderex.categorylocation.api.models.category.PapiCategory
import com.velderex.network.retrofit.RetrofitException
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext

class CategoryServiceAdapter(
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory
) {

    /**
     * The service is created on first use, so it is only built once a fetch actually runs.
     */
    private val serviceLazy = lazy { createService() }

    private val service get() = serviceLazy.value

    suspend fun getCategoryTree(
        eTag: String?,
        modelMapper: ResponseMapper<PapiCategory>?,
        errorMessage: String?
    ): CategoryResult {
        val data = withContext(dispatcher.ioDispatcher) {
            try {
                val result = apiClient.toResult(
                    service.getCategories(eTag), modelMapper, errorMessage
                )
                result
            } catch (ex: Exception) {
                ApiOutcome.Error(ApiError.factory.fromThrowable(ex))
            }
        }

        return withContext(dispatcher.mainDispatcher) { CategoryResult.ApiFetch(data) }
    }

    private fun createService(): CategoryService {
        return apiClient.createPapiService(CategoryService::class.java)
    }
}
