/*
 * Retrofit endpoint that asks which add-ons a listing can use; by default it queries only bump-up
 * availability in edit mode.
 */
package com.ebay.app.syi.common.remoteservice.papi.repost

import bumpup.BumpUpAvailableResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RepostService {
    @GET("listing/addons/{listingId}")
    suspend fun getBumpUpAddonAvailability(
        @Path("listingId") adId: String,
        @Query("editAd") editAd: Boolean = true,
        @Query("addOns") addOns: String = "AD_BUMP_UP",
    ): BumpUpAvailableResponse
}
