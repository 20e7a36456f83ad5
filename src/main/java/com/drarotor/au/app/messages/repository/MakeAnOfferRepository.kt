/*
 * Wraps the offer service call. The request runs on the injected dispatcher, IO by default, and
 * any thrown exception becomes a null result instead of propagating to the caller.
 */
package com.drarotor.au.app.messages.repository

import com.drarotor.au.app.messages.api.MakeAnOfferService
import app.payments.ribbon.OfferPrices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MakeAnOfferRepository(
    private val service: MakeAnOfferService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getOffer(cid: String): OfferPrices? = withContext(ioDispatcher) {
        runCatching { service.getOffer(cid) }.getOrNull()
    }
}
