/*
 * Delivers UI events from senders to observers through one shared flow. Both sides run in the
 * lifecycle owner's scope or, with no owner, in the test scope. With the default flow, which has
 * no replay, an event fired while nobody collects is lost.
 */
package com.ebay.app.syi.adform.ui.events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

data class EventFlow(
    private val viewLifecycleOwner: LifecycleOwner?,
    private val stateFlow: MutableSharedFlow<UiEvent> = MutableSharedFlow(),
    private val testCoroutineScope: CoroutineScope? = null
) {
    companion object

    /** Passes every event except [EmptyEvent] on to the observer. */
    private class FlowObserver(private val observer: (UiEvent) -> Unit) :
        FlowCollector<UiEvent> {
        override suspend fun emit(value: UiEvent) {
            if (value != EmptyEvent) {
                observer(value)
            }
        }
    }

    /**
     * Emits in a new coroutine, so the call returns before delivery; with neither scope present
     * the event is dropped.
     */
    fun fireEvent(falconEvent: UiEvent) {
        viewLifecycleOwner?.lifecycleScope?.launch {
            stateFlow.emit(falconEvent)
        } ?: run {
            testCoroutineScope?.launch {
                stateFlow.emit(falconEvent)
            }
        }
    }

    fun registerObserver(observer: (UiEvent) -> Unit) {
        viewLifecycleOwner?.lifecycleScope?.launch {
            // Collection runs only while the owner is at least STARTED, restarting each time it
            // returns there.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                registerObserverForFlow(observer)
            }
        } ?: run {
            testCoroutineScope?.launch {
                registerObserverForFlow(observer)
            }
        }
    }

    private suspend fun registerObserverForFlow(observer: (UiEvent) -> Unit) {
        stateFlow.collect(FlowObserver(observer))
    }
}
