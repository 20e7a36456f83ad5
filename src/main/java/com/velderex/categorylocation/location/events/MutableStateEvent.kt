/*
 * Delivers values posted to a nullable StateFlow to callbacks collected in the caller's scope.
 * Null means nothing is pending and is never delivered. The home-screen callback sees every
 * current value, including the one present when it subscribes. The picker-screen callback resets
 * the value to null after delivering it.
 */
package com.velderex.categorylocation.location.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MutableStateEvent<T> {
    private val stateFlow: MutableStateFlow<T?> = MutableStateFlow(null)

    fun registerCallBackForHomeScreen(scope: CoroutineScope, call: (T) -> Unit) {
        stateFlow.onEach {
            it?.let {
                call(it)
            }
        }.launchIn(scope)
    }

    fun registerCallBackForPickerScreen(scope: CoroutineScope, call: (T) -> Unit) {
        stateFlow.onEach {
            it?.let {
                call(it)
                // consume the value so it is delivered only once
                stateFlow.compareAndSet(it, null)
            }
        }.launchIn(scope)
    }

    /**
     * StateFlow ignores a value equal to its current one, so posting the same value again does not
     * re-notify collectors.
     */
    fun postValue(value: T) { stateFlow.value = value }
}
