/*
 * Connects a StateFlow of InsertAdsState to a view, so the observer gets values only while the
 * view lifecycle is at least STARTED.
 */
package com.ebay.app.domain.homepagefeed.events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

data class InsertAdsFlow(
    private val stateFlow: StateFlow<InsertAdsState>,
    private val coroutineScope: CoroutineScope? = null
) {

    fun registerObserver(
        viewLifecycleOwner: LifecycleOwner,
        observer: (InsertAdsState) -> Unit
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarts on return, delivering the current
            // state again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { observer(it) }
            }
        }
    }
}
