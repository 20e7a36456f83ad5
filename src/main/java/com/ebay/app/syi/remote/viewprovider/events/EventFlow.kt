/*
 * Passes events from views to observers through one shared flow tied to a lifecycle owner:
 * fireEvent emits from a coroutine in the owner's scope, and registerObserver collects while the
 * owner is started.
 */
package com.ebay.app.syi.remote.viewprovider.events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

data class EventFlow(
    val viewLifecycleOwner: LifecycleOwner,
    val stateFlow: MutableSharedFlow<FalconEvent> = MutableSharedFlow(),
) {
    fun fireEvent(falconEvent: FalconEvent) {
        // The default shared flow has no replay or buffer, so an event fired while no collector is
        // active is lost.
        viewLifecycleOwner.lifecycleScope.launch {
            stateFlow.emit(
                falconEvent
            )
        }
    }

    /**
     * Calls [observer] for every emitted event except the ignored one, while the lifecycle is at least STARTED.
     */
    fun registerObserver(
        observer: (FalconEvent) -> Unit,
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    if (it != FalconEventConstants.IGNORED) observer(it)
                }
            }
        }
    }
}
