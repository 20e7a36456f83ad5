package com.ebay.app.syi.common.repository

import payment.checkout.ClientTokenResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom implementation of a block for the flow to retrieve client token.
 *
 * @property repository Repository containing the service to use for executing the request.
 */
class PaymentClientTokenBlock(
    private val repository: FalconPapiRepository
) : (suspend (FlowCollector<ClientTokenResponse>) -> Unit) {

    override suspend fun invoke(collector: FlowCollector<ClientTokenResponse>) {
        // One request per invocation. The response is emitted exactly once, or the exception
        // propagates.
        val response = repository.service.retrievePaymentClientToken()
        collector.emit(response)
    }
}
