/*
 * Gives an implementer lifecycle-observer callbacks by finding the Lifecycle behind its context,
 * unwrapping ContextWrapper base contexts until a LifecycleOwner appears. On destroy the observer
 * removes itself; the other callbacks are empty hooks.
 */
package com.ebay.app.common.activities

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface LifecycleActivity : LifecycleObserver {
    /**
     * Resolved again on every access by walking the context chain; nothing is cached.
     */
    val lifecycle: Lifecycle
        get() = resolveLifecycle()
    fun getContext(): Context

    // Walks up the ContextWrapper chain until a LifecycleOwner is found.
    private fun resolveLifecycle(
        context: Context = getContext()
    ): Lifecycle {
        return when (context) {
            is LifecycleOwner -> context.lifecycle
            is ContextWrapper -> resolveLifecycle(context.baseContext)
            else -> {
                // Reached when the chain ends at a context that is neither a LifecycleOwner nor a
                // ContextWrapper.
                throw IllegalArgumentException("Your activity must either be an AppCompatActivity or implement the LifecycleOwner interface!")
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregisters this observer so the destroyed lifecycle stops holding it; this resolves the
        // lifecycle through the context once more.
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }
}
