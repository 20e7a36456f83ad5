/*
 * Adds two Retrofit endpoints to the CapiServiceJava interface. One is a suspending fetch of
 * purchasable ad features that may yield null. The other is a paged watchlist request returned as
 * a call.
 */
package com.ebay.app.common.networking

import com.ebay.app.common.models.raw.RawCapiAdList
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CapiService : CapiServiceJava {
    /**
     * The email argument is sent as the targetId query parameter.
     */
    @GET("features/ad")
    suspend fun getPurchasableFeatures(
            @Query("categoryId") categoryId: String,
            @Query("locationId") locationId: String,
            @Query("targetId") email: String): RawPurchasableFeatureGroupList?

    @GET("users/{username}/watchlist")
    fun getUsersFavoritesWithAttributes(@Path("username") username: String, @Query("page") page: Int, @Query("size") size: Int, @Query("_in") _in: String): Call<RawCapiAdList>

}
