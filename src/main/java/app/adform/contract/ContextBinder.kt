/*
 * Contract: receive a Context on resume and report readiness.
 */
package app.adform.contract

import android.content.Context

interface ContextBinder {
    fun onResume(context: Context): Unit
    fun isReady(): Boolean
}
