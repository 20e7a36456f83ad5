/*
 * Declares Retrofit suspend endpoints for payments: user capabilities, an order found by channel
 * cid, its ribbon text, payout status, motors history validation and order cancellation. Each call
 * suspends until the reply arrives, and a non-2xx reply throws instead of returning.
 */
package com.drarotor.au.app.messages.api

import dto.MotorsHistoryValidation
import dto.PayoutStatus
import app.payments.ribbon.PaymentsOrder
import app.payments.ribbon.PaymentsOrderRibbonText

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentsService {

    @GET("payment-service/user-capabilities/{userId}")
    suspend fun getUserCapabilities(
        @Path("userId") userId: String,
    ): Any

    /**
     * The cid is sent as the channelCid query parameter, not in the path as the payout status call
     * sends it.
     */
    @GET("order-service/order")
    suspend fun getPaymentsOrder(@Query("channelCid") cid: String): PaymentsOrder

    @GET("order-service/order/ribbon-text/{orderRef}")
    suspend fun getOrderRibbonText(@Path("orderRef") orderRef: String): PaymentsOrderRibbonText

    @GET("order-service/order/payout-status/{cid}")
    suspend fun getPayoutStatus(@Path("cid") cid: String): PayoutStatus

    @GET("order-service/order/motors-history-validation/{adId}")
    suspend fun getMotorsHistoryValidation(@Path("adId") adId: String): MotorsHistoryValidation

    /**
     * ResponseBody comes back unconverted, so the caller reads and closes it.
     */
    @PUT("order-service/order/cancel/{orderRef}")
    suspend fun cancelPaymentsOrder(@Path("orderRef") orderRef: String): ResponseBody
}
