/*
 * Declares the Retrofit HTTP calls that the payments feature makes for a user's ad details,
 * payment opt-in and onboarding, fee breakdowns, orders, payments and shipping. Each path is
 * resolved against the Retrofit base URL, and its first segment names the payment, order or
 * shipping service that handles it. Every call is a suspend function.
 */
package com.drarotor.au.app.payment.payments.api

import app.offers.PaymentsMotorsHistoryValidation
import app.offers.PaymentsOrderDetailsRibbonText
import okhttp3.RequestBody
import okhttp3.ResponseBody
import payments.DeliveryProvider
import payments.OnboardingLink
import payments.PaymentsBreakdown
import payments.PaymentsBreakdownRequest
import payments.PaymentsCreateOrderRequest
import payments.PaymentsOptInRequest
import payments.PaymentsOrder
import payments.PaymentsShippingInfoRequest
import payments.UserAdDetails
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * For suspend methods that return a body type, Retrofit throws HttpException on a non-2xx status,
 * so callers must catch it.
 */
internal interface PaymentsService {

    @GET("users/{userId}/ads/{adId}")
    suspend fun getUserAdDetails(@Path("userId") userId: String, @Path("adId") adId: String): UserAdDetails

    /**
     * Calls returning ResponseBody leave the reply unparsed, and the caller must close that body
     * once it has been read.
     */
    @POST("payment-service/opt-in")
    suspend fun optIn(@Body request: PaymentsOptInRequest): ResponseBody

    @GET("payment-service/onboarding-link/{userId}")
    suspend fun getOnboardingLink(@Path("userId") userId: String): OnboardingLink

    @POST("order-service/amount-breakdown")
    suspend fun getAmountBreakdown(@Body request: PaymentsBreakdownRequest): PaymentsBreakdown

    @GET("payment-service/payment/payment-methods")
    suspend fun getPaymentMethods(): ResponseBody

    /**
     * The body is a prebuilt RequestBody rather than a converted model, so the caller sets both
     * the content and the media type.
     */
    @POST("payment-service/payment/{orderRef}")
    suspend fun makePayment(
        @Path("orderRef") orderRef: String,
        @Body request: RequestBody
    ): ResponseBody

    @POST("payment-service/payment/{orderRef}/details")
    suspend fun sendPaymentDetails(
        @Path("orderRef") orderRef: String,
        @Body request: RequestBody
    ): ResponseBody

    @GET("order-service/order/info/{orderRef}")
    suspend fun getOrderInfo(@Path("orderRef") orderRef: String): PaymentsOrder

    @GET("order-service/order/motors-history-validation/{adId}")
    suspend fun getMotorsHistoryValidation(@Path("adId") adId: String): PaymentsMotorsHistoryValidation

    @POST("order-service/order")
    suspend fun createOrder(@Body request: PaymentsCreateOrderRequest): PaymentsOrder

    /**
     * A JSON array maps straight to the list, so an empty array gives an empty list.
     */
    @GET("shipping-service/shipping/delivery-providers")
    suspend fun getDeliveryProviders(): List<DeliveryProvider>

    @POST("shipping-service/shipping/shipping-info")
    suspend fun sendShippingInfo(@Body request: PaymentsShippingInfoRequest): ResponseBody

    /**
     * The contact email is sent as a URL-encoded query parameter, not in the request body.
     */
    @POST("order-service/order/dispute/{orderRef}")
    suspend fun disputeOrder(
        @Path("orderRef") orderRef: String,
        @Query("contactEmail") contactEmail: String
    ): ResponseBody

    @PUT("order-service/order/accept/{orderRef}")
    suspend fun acceptOrder(@Path("orderRef") orderRef: String): ResponseBody

    @POST("order-service/order/release-funds/{orderRef}")
    suspend fun releaseFunds(@Path("orderRef") orderRef: String): ResponseBody

    /**
     * Because the declared type is Any, callers must cast whatever structure the converter
     * produces.
     */
    @GET("payment-service/user-capabilities/{userId}")
    suspend fun getUserCapabilities(@Path("userId") userId: String): Any
    
    @GET("order-service/order/ribbon-text/{orderRef}")
    suspend fun getOrderRibbonText(@Path("orderRef") orderRef: String): PaymentsOrderDetailsRibbonText
}
