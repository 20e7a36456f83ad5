/*
 * Wraps each call to the remote payments service so that it runs on an IO dispatcher and never
 * throws to the caller. Two result styles are used. Actions and keyed lookups return an
 * ApiOutcome: Empty when the call completes, Success carrying the response, or Error built from
 * the caught throwable. Optional lookups and the raw JSON payment calls return the value, or null
 * on any failure, which discards the cause. No state is shared between calls, so they can be made
 * in any order.
 */
package com.drarotor.au.app.payment.payments.repository

import app.api.result.ApiOutcome
import app.network.error.ApiError
import app.offers.PaymentsMotorsHistoryValidation
import app.offers.PaymentsOrderDetailsRibbonText
import com.drarotor.au.app.payment.payments.api.PaymentsService
import com.drarotor.au.app.payment.payments.model.BreakdownFeeSubtype
import com.drarotor.au.app.payment.payments.model.BreakdownFeeType
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import payments.DeliveryProvider
import payments.OnboardingLink
import payments.PaymentsBreakdown
import payments.PaymentsBreakdownRequest
import payments.PaymentsCreateOrderRequest
import payments.PaymentsOptInRequest
import payments.PaymentsOrder
import payments.PaymentsShippingInfoRequest
import payments.UserAdDetails

/**
 * Every public call switches to ioDispatcher, so callers may invoke these suspend functions from
 * the main thread. The dispatcher can be replaced through the constructor, for example with a test
 * dispatcher.
 */
class PaymentsRepository internal constructor(
    private val service: PaymentsService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * The service response is not read. Reaching the next line means success, reported as Empty.
     */
    suspend fun acceptOrder(orderRef: String): ApiOutcome = withContext(ioDispatcher) {
        try {
            service.acceptOrder(orderRef)
            ApiOutcome.Empty
        } catch (t: Throwable) {
            // Any throwable from the service call becomes an Error value, so nothing escapes to
            // the caller.
            ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
        }
    }

    /**
     * The fee type is always SELLER here. Only the seller's amount, fee subtypes and delivery
     * details vary.
     */
    internal suspend fun createOrder(
        adId: String,
        cid: String,
        amount: String,
        feeSubtype: List<BreakdownFeeSubtype>? = null,
        deliveryMethod: PaymentsOrderDeliveryMethod? = null,
        shippingAmount: String? = null,
        shippingProviderCode: String? = null
    ): ApiOutcome = withContext(ioDispatcher) {
        try {
            val orderRequest = PaymentsCreateOrderRequest(
                adId = adId,
                cid = cid,
                itemAmount = amount,
                feeType = BreakdownFeeType.SELLER,
                feeSubtype = feeSubtype ?: buildFeeSubtypes(true),
                deliveryMethod = deliveryMethod,
                shippingAmount = shippingAmount,
                shippingProviderCode = shippingProviderCode
            )
            service.createOrder(orderRequest)
            ApiOutcome.Empty
        } catch (t: Throwable) {
            ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
        }
    }

    suspend fun disputeOrder(orderRef: String, contactEmail: String): ApiOutcome = withContext(ioDispatcher) {
        try {
            service.disputeOrder(orderRef, contactEmail)
            ApiOutcome.Empty
        } catch (t: Throwable) {
            ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
        }
    }

    /**
     * Only this lookup lets the caller choose the fee side. For example, isSeller = false with
     * amount "50" sends a BUYER breakdown request for "50", and the shipping fields are passed
     * through unchanged, even when null.
     */
    suspend fun getAmountBreakdown(
        isSeller: Boolean,
        amount: String,
        shippingAmount: String? = null,
        shippingProviderCode: String? = null
    ): ApiOutcome =
        withContext(ioDispatcher) {
            try {
                val response = service.getAmountBreakdown(
                    PaymentsBreakdownRequest(
                        feeType = if (isSeller) BreakdownFeeType.SELLER else BreakdownFeeType.BUYER,
                        amount = amount,
                        shippingAmount = shippingAmount,
                        shippingProviderCode = shippingProviderCode
                    )
                )
                // The Success id is left empty, unlike getOnboardingLink and getOrderInfo, which
                // key the result by the value they requested.
                ApiOutcome.Success(id = "", data = response)
            } catch (t: Throwable) {
                ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
            }
        }

    /**
     * Null means the request failed for any reason. Callers cannot tell a network error from a
     * server error.
     */
    suspend fun getDeliveryProviders(): List<DeliveryProvider>? = withContext(ioDispatcher) {
        try {
            service.getDeliveryProviders()
        } catch (t: Throwable) {
            null
        }
    }

    suspend fun getMotorsHistoryValidation(adId: String): PaymentsMotorsHistoryValidation? = withContext(ioDispatcher) {
        try {
            service.getMotorsHistoryValidation(adId)
        } catch (t: Throwable) {
            null
        }
    }

    suspend fun getOnboardingLink(userId: String): ApiOutcome = withContext(ioDispatcher) {
        try {
            val response = service.getOnboardingLink(userId)
            ApiOutcome.Success(id = userId, data = response)
        } catch (t: Throwable) {
            ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
        }
    }

    suspend fun getOrderInfo(orderRef: String): ApiOutcome = withContext(ioDispatcher) {
        try {
            val response = service.getOrderInfo(orderRef)
            ApiOutcome.Success(id = orderRef, data = response)
        } catch (t: Throwable) {
            ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
        }
    }

    suspend fun getOrderRibbonText(orderRef: String): PaymentsOrderDetailsRibbonText? = withContext(ioDispatcher) {
        try {
            service.getOrderRibbonText(orderRef)
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * The raw response body is read as a string and parsed. A body that is not a JSON object
     * throws JSONException, which the catch below turns into null.
     */
    suspend fun getPaymentMethods(): JSONObject? = withContext(ioDispatcher) {
        try {
            val methodsBody = service.getPaymentMethods()
            JSONObject(methodsBody.string())
        } catch (t: Throwable) {
            null
        }
    }

    suspend fun getUserAdDetails(userId: String, adId: String): UserAdDetails? = withContext(ioDispatcher) {
        try {
            service.getUserAdDetails(userId, adId)
        } catch (t: Throwable) {
            null
        }
    }

    suspend fun makePayment(orderRef: String, paymentData: JSONObject): JSONObject? = withContext(ioDispatcher) {
        try {
            // The JSON is serialised into a request body tagged as UTF-8 JSON, because the service
            // takes the body as is rather than building it from a typed request.
            val dataBody = paymentData.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val response = service.makePayment(orderRef, dataBody)
            // string() reads the response body to its end, so the body can be consumed only once.
            JSONObject(response.string())
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * The request is built from positional arguments, so userId, firstName and lastName must stay
     * in the order the PaymentsOptInRequest constructor expects.
     */
    suspend fun paymentsOptIn(userId: String, firstName: String, lastName: String): ApiOutcome =
        withContext(ioDispatcher) {
            try {
                service.optIn(PaymentsOptInRequest(userId, firstName, lastName))
                ApiOutcome.Empty
            } catch (t: Throwable) {
                ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
            }
        }

    suspend fun releaseFunds(orderRef: String): ApiOutcome = withContext(ioDispatcher) {
        try {
            service.releaseFunds(orderRef)
            ApiOutcome.Empty
        } catch (t: Throwable) {
            ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
        }
    }

    /**
     * This follows the same serialise, send and parse path as makePayment but goes to a different
     * service endpoint. A failure at any step yields null.
     */
    suspend fun sendPaymentDetails(orderRef: String, actionData: JSONObject): JSONObject? = withContext(ioDispatcher) {
        try {
            val dataBody = actionData.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val response = service.sendPaymentDetails(orderRef, dataBody)
            JSONObject(response.string())
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * All four fields are required, and they are forwarded unchanged in one
     * PaymentsShippingInfoRequest.
     */
    suspend fun sendShippingInfo(
        orderRef: String,
        adId: String,
        trackingNumber: String,
        shippingProviderCode: String
    ): ApiOutcome = withContext(ioDispatcher) {
        try {
            val request = PaymentsShippingInfoRequest(
                orderRef = orderRef,
                adId = adId,
                trackingNumber = trackingNumber,
                shippingProviderCode = shippingProviderCode
            )
            service.sendShippingInfo(request)
            ApiOutcome.Empty
        } catch (t: Throwable) {
            ApiOutcome.Error(apiError = ApiError.factory.fromThrowable(t))
        }
    }

    /**
     * This is called only from createOrder, always with true. Both branches return a one-element
     * list containing SERVICE_FEE.
     */
    private fun buildFeeSubtypes(isSeller: Boolean): List<BreakdownFeeSubtype> =
        if (isSeller) listOf(BreakdownFeeSubtype.SERVICE_FEE) else listOf(BreakdownFeeSubtype.SERVICE_FEE)
}
