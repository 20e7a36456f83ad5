/*
 * Exception handler for the delete coroutine in WatchlistActionsHandler; callers pass the
 * CoroutineExceptionHandler companion as the key, and every exception is dropped.
 */
package com.ebay.app.domain.watchlist

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeleteCoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are ignored.
    }

}
