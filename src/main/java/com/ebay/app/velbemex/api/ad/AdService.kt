/*
 * Declares Retrofit suspend calls for managing one user's ads and reading seller-side ad data.
 * Retrofit builds each request by filling @Path arguments into the URL template and appending
 * @Query arguments. Calls with no declared return type return Unit, so callers get no response
 * body from them.
 */
package com.ebay.app.velbemex.api.ad

import ads.dto.SellerProfileResponse
import ads.dto.VelbeMexResponse
import ads.dto.SnapshotTabsResponse
import api.AdResponse
import admodel.DeleteAdReasonsResponse
import app.ads.model.AdListResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AdService {

    @GET("users/{userId}/ads/delete-survey")
    suspend fun deleteAdReasons(
        @Path("userId") userId: String,
        @Query("isSold") isSold: Boolean,
        @Query("categoryId") categoryId: String?
    ): DeleteAdReasonsResponse

    /**
     * isSold and isHidden are left out when null, while notifyBuyers and reason are always sent.
     */
    @DELETE("users/{userId}/ads/{adId}/delete")
    suspend fun deleteAd(
        @Path("userId") userId: String,
        @Path("adId") adId: String,
        @Query("isSold") isSold: Boolean?,
        @Query("isHidden") isHidden: Boolean?,
        @Query("notifyBuyers") notifyBuyers: Boolean,
        @Query("reason") reason: String
    )

    /**
     * Pause and unpause share one path and differ only in the last segment; both are bodyless
     * PUTs.
     */
    @PUT("users/{userId}/ads/{adId}/pause")
    suspend fun pauseAd(
        @Path("userId") userId: String,
        @Path("adId") adId: String
    )

    @PUT("users/{userId}/ads/{adId}/unpause")
    suspend fun unpauseAd(
        @Path("userId") userId: String,
        @Path("adId") adId: String
    )

    /** One page of the user's own ads of one listing type, in the given sort order. */
    @GET("users/{userId}/ads")
    suspend fun getAdList(
        @Path("userId") userId: String,
        @Query("page") page: Int,
        @Query("size") count: Int,
        @Query("listingType") listingType: String,
        @Query("sortType") sortType: String
    ): AdListResponse

    @GET("users/{userId}/ads/{adId}")
    suspend fun getAdDetails(
        @Path("userId") userId: String,
        @Path("adId") adId: String
    ): AdResponse

    /**
     * Unlike the other user calls, this path sits under its own service prefix and takes only
     * userId.
     */
    @GET("user-profile-service/{userId}")
    suspend fun getSellerProfile(
        @Path("userId") userId: String
    ): SellerProfileResponse

    @GET("vip/snapshot-tabs/{adId}")
    suspend fun getSnapshotTabs(@Path("adId") adId: String): SnapshotTabsResponse

    @GET("api/v1/mobile/seller-vip/{adId}")
    suspend fun getVelbeMex(@Path("adId") adId: String): VelbeMexResponse
}
