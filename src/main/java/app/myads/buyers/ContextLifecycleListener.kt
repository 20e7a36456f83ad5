/*
 * Callback contract for reacting to a context's start, stop and release.
 */
package app.myads.buyers

import android.content.Context

interface ContextLifecycleListener {
    fun onStart(context: Context)

    fun onStop(context: Context)

    fun onRelease(context: Context)
}
