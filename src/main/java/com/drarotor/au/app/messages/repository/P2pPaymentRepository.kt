/*
 * Wraps the payment service so callers receive one request or null instead of an exception,
 * running each call on the injected dispatcher, IO by default. Fetching picks one request from the
 * returned list; cancelling splits the cid into the two values of the cancel body.
 */
package com.drarotor.au.app.messages.repository

import channels.CidUtils
import com.drarotor.au.app.messages.api.P2pPaymentsService
import com.drarotor.au.app.messages.model.P2pPaymentRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import payments.CancelPaymentBody

class P2pPaymentRepository(
    private val paymentService: P2pPaymentsService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getP2pPaymentRequest(
        adId: String,
        posterId: String,
        replierId: String
    ): P2pPaymentRequest? = withContext(ioDispatcher) {
        // An empty list makes last() throw, and runCatching turns that, like any service error,
        // into null.
        runCatching {
            val result = paymentService.getPaymentRequests(
                adId = adId,
                posterId = posterId,
                replierId = replierId
            )
            // Prefer the latest pending request, otherwise fall back to the latest one
            result.paymentRequests.lastOrNull { it.state == P2pPaymentRequest.P2pState.PENDING }
                ?: result.paymentRequests.last()
        }.getOrNull()
    }

    suspend fun cancelP2pPaymentRequest(
        requestId: String,
        cid: String
    ): P2pPaymentRequest? = withContext(ioDispatcher) {
        runCatching {
            // Any exception from splitCid also yields null.
            val (consumers, conversationId) = CidUtils.splitCid(cid)
            paymentService.cancelPaymentRequest(
                requestId = requestId,
                request = CancelPaymentBody(consumers, conversationId)
            )
        }.getOrNull()
    }
}
