/*
 * Retrofit call fetching the car-finance lenders for an ad by its id.
 */
package com.ebay.app.domain.vip.api

import com.ebay.app.domain.vip.api.model.CarFinanceLendersResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface VipPapiService {

    @GET("finance/car/ads/{adId}/lenders")
    suspend fun carFinanceLenders(@Path("adId") adId: String): CarFinanceLendersResponse
}
