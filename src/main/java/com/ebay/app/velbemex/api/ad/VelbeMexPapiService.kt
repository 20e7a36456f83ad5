package com.ebay.app.velbemex.api.ad

import app.ad.details.ZentaLiaReportResponse
import app.feature2.FeatureMetadataResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for Seller VIP PAPI endpoints
 */
interface VelbeMexPapiService {

    /**
     * Get car background report for vehicle data
     * @param reportId The report ID
     * @return Car background report data
     */
    @GET("ppsr/data/retrieve/{reportId}")
    suspend fun getZentaLiaReport(
        @Path("reportId") reportId: String
    ): ZentaLiaReportResponse

    /**
     * Kotlin fills in the defaults before Retrofit builds the query, so callers that omit the
     * flags still send editAd=true and repost=false.
     */
    @GET("listing/metadata/component/feature/mobile/{adId}")
    suspend fun getFeatureMetadata(
        @Path("adId") adId: String,
        @Query("editAd") editAd: Boolean = true,
        @Query("repost") repost: Boolean = false
    ): FeatureMetadataResponse
}
