/*
 * Fetches the location tree on the IO dispatcher and hands the outcome back on the main
 * dispatcher. The Retrofit response goes through apiClient.toResult with the caller's mapper, and
 * any caught exception becomes an ApiOutcome.Error, so failures reach the caller as a
 * LocationResult.ApiFetch holding an error.
 */
package com.velderex.categorylocation.api.service.location

import app.network.error.ApiError
import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.api.result.ResponseMapper
import com.velderex.categorylocation.api.models.LocationResult
import com.ebay.app.common.networking.papiDataModels.PapiLocation
import com.velderex.network.retrofit.RetrofitException
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext

public class LocationServiceAdapter(
    private val dispatcher: CoroutineDispatchers,
    private val apiClient: ApiServiceFactory
) {
    /**
     * Created on first use, so the service proxy is only built once a fetch happens.
     */
    private val service by lazy {
        apiClient.createPapiService(LocationService::class.java)
    }

    public suspend fun getLocationTree(
        eTag: String,
        modelMapper: ResponseMapper<PapiLocation>,
        errorMessage: String?
    ): LocationResult {
        val result = withContext(dispatcher.ioDispatcher) {
            return@withContext try {
                apiClient.toResult(service.getLocations(eTag), modelMapper, errorMessage)
            } catch (exception: Exception) {
                // Anything thrown by the call is turned into an error outcome
                val retrofitException = RetrofitException.toRetrofitException(exception)
                // The error is built from the response carried by the converted exception, with
                // errorMessage passed along.
                ApiOutcome.Error(ApiError.factory.fromResponse(retrofitException.response, errorMessage))
            }
        }

        return withContext(dispatcher.mainDispatcher) {
            return@withContext LocationResult.ApiFetch(result)
        }
    }
}
