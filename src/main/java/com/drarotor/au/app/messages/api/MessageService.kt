/*
 * Declares Retrofit suspend endpoints for chat: the user token, canned replies, ad info, channel
 * creation and rating permission. Each call suspends until the reply is converted to its return
 * type, and a non-2xx reply throws instead of returning.
 */
package com.drarotor.au.app.messages.api

import com.drarotor.au.app.messages.model.RatingPermission
import app.payments.ribbon.AdInfo2
import dto.CannedReply
import dto.CreateChannelRequest
import app.payments.ribbon.UserToken

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageService {

    @POST("message/token")
    suspend fun getStreamUserToken(): UserToken

    /**
     * isSeller is sent as the sellerToBuyer query flag, so true appends sellerToBuyer=true.
     */
    @GET("message/canned-replies/{adId}")
    suspend fun getCannedReplies(
        @Path("adId") adId: String,
        @Query("sellerToBuyer") isSeller: Boolean,
    ): List<CannedReply>

    @GET("listing/listing-info/{adId}")
    suspend fun getAdInfo(
        @Path("adId") adId: String
    ): AdInfo2

    @POST("message/conversation")
    suspend fun createChannel(
        @Body request: CreateChannelRequest,
    ): String

    /**
     * Both ids fill the path, while the other user and the ad go as query parameters.
     */
    @GET("ratings/users/{userId}/channel/{channelId}/permission")
    suspend fun getRatingPermission(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String,
        @Query("receivingUserId") otherUserId: String,
        @Query("adId") adId: String,
    ): RatingPermission
}
