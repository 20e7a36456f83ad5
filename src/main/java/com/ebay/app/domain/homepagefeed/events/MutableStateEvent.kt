/*
 * Holds a one-shot event in a nullable state flow. postEvent stores a value, a registered callback
 * receives it, and then it is reset to null.
 */
package com.ebay.app.domain.homepagefeed.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MutableStateEvent<T> {

    private val state: MutableStateFlow<T?> = MutableStateFlow(null)

    fun registerCallBack(scope: CoroutineScope, call: (T) -> Unit) {
        state
            .onEach {
                // Deliver each posted value once, then clear it
                if (it != null) {
                    call(it)
                    // Clears only if no newer value was posted meanwhile, so a later event is not
                    // lost.
                    state.compareAndSet(it, null)
                }
            }
            .launchIn(scope)
    }


    fun postEvent(v: T) {
        state.value = v
    }


}
