/*
 * Coroutine exception handler, registered under the key passed in, that receives uncaught
 * exceptions from the coroutines it is installed in and discards them.
 */
package com.ebay.app.domain.watchlist

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are ignored.
    }

}
