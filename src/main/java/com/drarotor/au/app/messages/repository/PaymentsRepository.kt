/*
 * Runs each payments request on the injected dispatcher and turns any thrown error into a fallback
 * result instead of letting it propagate. Lookups return null on failure. Cancellation reports an
 * ApiOutcome instead.
 */
package com.drarotor.au.app.messages.repository

import app.api.result.ApiOutcome
import app.network.error.ApiError
import dto.MotorsHistoryValidation
import dto.PayoutStatus
import app.payments.ribbon.PaymentsOrder
import app.payments.ribbon.PaymentsOrderRibbonText
import com.drarotor.au.app.messages.api.PaymentsService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Performs payment related requests through [PaymentsService] on the given dispatcher.
 */
class PaymentsRepository(
    private val service: PaymentsService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * A null result means the request threw, while an empty order means it succeeded without
     * details, so callers can tell the two apart.
     */
    suspend fun getPaymentsOrder(cid: String): PaymentsOrder? = withContext(ioDispatcher) {
        try {
           service.getPaymentsOrder(cid).let {
               // fall back to an empty order when the response has no details
                if (it.details == null) {
                    PaymentsOrder.emptyOrder()
                } else {
                    it
                }
            }
        } catch (exception: Throwable) {
            null
        }
    }

    /**
     * Null here covers every failure, so a missing validation and a failed request look the same
     * to callers.
     */
    suspend fun getMotorsHistoryValidation(adId: String): MotorsHistoryValidation? = withContext(ioDispatcher) {
        try {
            service.getMotorsHistoryValidation(adId)
        } catch (exception: Throwable) {
            null
        }
    }

    suspend fun getOrderRibbonText(
        orderRef: String,
    ): PaymentsOrderRibbonText? = withContext(ioDispatcher) {
        try {
            service.getOrderRibbonText(orderRef)
        } catch (exception: Throwable) {
            null
        }
    }

    /**
     * The service's return value is discarded, so only whether the call threw decides between
     * Empty and Error.
     */
    suspend fun cancelPaymentsOrder(orderRef: String): ApiOutcome = withContext(ioDispatcher) {
        try {
            service.cancelPaymentsOrder(orderRef)
            ApiOutcome.Empty
        } catch (exception: Throwable) {
            // The caught throwable is converted instead of rethrown.
            ApiOutcome.Error(ApiError.fromThrowable(exception))
        }
    }

    suspend fun getPayoutStatus(cid: String): PayoutStatus? = withContext(ioDispatcher) {
        try {
            service.getPayoutStatus(cid)
        } catch (exception: Throwable) {
            null
        }
    }
}
