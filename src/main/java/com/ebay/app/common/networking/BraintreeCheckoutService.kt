/*
 * Declares a Retrofit endpoint that posts a checkout body to the Braintree payment path and
 * returns a deferred call.
 */
package com.ebay.app.common.networking

import payment.checkout.PaymentResponse
import payment.checkout.PostBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BraintreeCheckoutService {
    @POST("payment/braintree/checkout")
    fun submitPaymentTokenCheckout(@Body body: PostBody) : Call<PaymentResponse>
}
