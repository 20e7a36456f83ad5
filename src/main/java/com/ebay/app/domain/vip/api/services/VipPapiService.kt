/*
 * Retrofit endpoints for fetching a report by its id and looking up listings by id.
 */
package com.ebay.app.domain.vip.api.services

import app.ad.details.ZentaLiaReportResponse
import app.ad.details.ListingItem
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VipPapiService {
    /**
     * The body is returned directly, so a non-2xx status surfaces as an exception from the suspend
     * call.
     */
    @GET("ppsr/data/retrieve/{zentaLiaReportId}")
    suspend fun getZentaLiaReport(
        @Path("zentaLiaReportId") zentaLiaReportId: String
    ): ZentaLiaReportResponse

    /**
     * ids is sent as a single query value. Joining several ids into that string is left to the
     * caller.
     */
    @GET("search/listings")
    suspend fun searchForListings(
        @Query(value = "ids") ids: String
    ): Response<List<ListingItem>>
}
