/*
 * Handles uncaught exceptions in place-selection coroutines by printing the stack trace, so a
 * failed fetch leaves the address unchanged instead of crashing.
 */
package com.drarotor.au.app.payment.checkout.ui.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PredictionExceptionHandler : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
