/*
 * Shows each integer received from a flow as a short toast reading "<count> results".
 */
package com.ebay.app.srp.ui.views

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCountToaster(private val context: Context) : FlowCollector<Int> {
    private suspend fun showResultCount(resultCount: Int) {
        Toast.makeText(
            context,
            "$resultCount results",
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Called once per value emitted by the collected flow, so every emission produces its own
     * toast.
     */
    override suspend fun emit(value: Int) {
        showResultCount(value)
    }
}
