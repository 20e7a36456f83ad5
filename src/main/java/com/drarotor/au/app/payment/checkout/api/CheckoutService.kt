/*
 * Retrofit API with one suspending POST to orders/create-order that sends a CreateOrderRequest
 * body and returns OrderDetails.
 */
package com.drarotor.au.app.payment.checkout.api

import app.orders.CreateOrderRequest
import app.orders.OrderDetails
import retrofit2.http.Body
import retrofit2.http.POST

interface CheckoutService {
    @POST("orders/create-order")
    suspend fun createOrder(
        @Body orders: CreateOrderRequest
    ): OrderDetails
}
