/*
 * Unregisters its global layout listener from the stored ViewTreeObserver when Compose disposes
 * the effect that returned it.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

class GlobalLayoutDisposable(
    private val viewTreeObserver: ViewTreeObserver,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
