/*
 * Retrofit interface with two suspending calls: reposting a seller's ad and uploading an image
 * body.
 */
package com.ebay.app.syi.common.remoteservice.capi

import com.ebay.app.syi.common.remoteservice.capi.picture.response.PictureResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface CapiService {
    /**
     * Path values fill the template by name, so username becomes sellerId.
     */
    @PUT("users/{sellerId}/ads/repost/{adId}")
    suspend fun repostAd(
        @Path(value = "adId") adId: String,
        @Path(value = "sellerId") username: String
    ): Response<Unit>

    @POST("pictures")
    suspend fun uploadAdImage(@Body image: RequestBody): PictureResponse
}
