/*
 * Declares the Retrofit endpoints for peer-to-peer payment requests: a suspending GET listing the
 * requests filtered by ad, poster and replier ids, and a suspending POST that cancels one request.
 */
package com.drarotor.au.app.messages.api

import com.drarotor.au.app.messages.model.P2pPaymentRequest
import payments.CancelPaymentBody
import payments.PaymentRequestsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface P2pPaymentsService {

    @GET("p2pPay/paypal/paymentRequests")
    suspend fun getPaymentRequests(
        @Query("adId") adId: String,
        @Query("posterId") posterId: String,
        @Query("replierId") replierId: String
    ): PaymentRequestsResponse

    /**
     * The requestId argument fills the {requestId} path segment.
     */
    @POST("p2pPay/paypal/v2/paymentRequest/{requestId}/actions/cancel")
    suspend fun cancelPaymentRequest(
        @Path("requestId") requestId: String,
        @Body request: CancelPaymentBody
    ): P2pPaymentRequest
}
