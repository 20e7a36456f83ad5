/*
 * Retrofit interface that fetches a report by id through a suspending GET and returns the
 * converted response body directly.
 */
package com.velderex.car.backgroundreport.api

import retrofit2.http.GET
import retrofit2.http.Path

interface ZentaLiaReportPapiService {

    /**
     * The id fills the path segment.
     */
    @GET("ppsr/data/retrieve/{zentaLiaReportId}")
    suspend fun getZentaLiaReport(
        @Path("zentaLiaReportId") zentaLiaReportId: String
    ): ZentaLiaReportResponse
}
