/*
 * Turns a Retrofit payment checkout response into one of two subclass callbacks, both delivered on
 * the main thread.
 */
package com.ebay.app.quaveRia.models.raw

import payment.checkout.PaymentResponse
import com.ebay.app.common.networking.api.BaseApiCallback
import com.ebay.app.quaveRia.models.PaymentCheckoutErrorMessage
import app.payment.PaymentErrorMessageFactory
import retrofit2.Call
import retrofit2.Response
import app.network.AppExecutors

/**
 * Handle raw response of calling Payment checkout
 */
abstract class PaymentCheckoutCallback : BaseApiCallback<PaymentResponse>() {

    /**
     * A non-2xx response has its error body mapped to a PaymentCheckoutErrorMessage. On success
     * the body is passed as is and can be null, for example on an empty response.
     */
    override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
        AppExecutors.runOnMainThread {
            if (response.isSuccessful) {
                onSuccess(response.body())
            } else {
                onPaymentFail(PaymentErrorMessageFactory().toErrorMessage(response.errorBody()))
            }
        }
    }

    override fun onResponseFail(response: Response<PaymentResponse>?) {
        // Errors are handled on onPaymentFail
    }

    abstract fun onPaymentFail(error: PaymentCheckoutErrorMessage)
}
