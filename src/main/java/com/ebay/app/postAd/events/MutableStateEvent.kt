/*
 * Holds at most one pending value in a state flow, so a collector launched in a scope can consume
 * each value and reset it to null.
 */
package com.ebay.app.postAd.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MutableStateEvent <T> {
    private val state =MutableStateFlow<T?>(null)

    /**
     * Hands each non-null value to [call] once, then clears the state.
     */
    fun registerCallBack(scope: CoroutineScope, call:(T)->Unit){
        state.onEach {
            it?.let {
                call(it)
                // Clearing only if the value is unchanged keeps any newer value set during call.
                state.compareAndSet(it, null)
            }
        }.launchIn(scope)
    }
    fun updateState(value:T){
        state.value = value
    }
}
