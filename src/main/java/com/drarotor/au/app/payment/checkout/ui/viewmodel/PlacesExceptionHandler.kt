/*
 * Handles uncaught exceptions in address search coroutines by printing the stack trace, so a
 * failed search leaves predictions unchanged instead of crashing.
 */
package com.drarotor.au.app.payment.checkout.ui.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PlacesExceptionHandler : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
