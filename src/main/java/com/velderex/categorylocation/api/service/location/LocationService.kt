/*
 * Retrofit call fetching the locations resource, sending the given ETag as If-None-Match and
 * returning the raw response.
 */
package com.velderex.categorylocation.api.service.location

import com.ebay.app.common.networking.papiDataModels.PapiLocation
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

public interface LocationService {
    @GET("locations")
    public suspend fun getLocations(@Header("If-None-Match") eTag: String): Response<PapiLocation>
}
