/*
 * Single-column vertical StaggeredGridLayoutManager that turns off predictive item animations and
 * swallows layout exceptions; its protected constructor means only subclasses can create it.
 */
package com.ebay.app.homefeed.utils

import android.util.Log

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

open class CustomStaggeredGridLayoutManager
protected constructor() : StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {

    // Returning false makes RecyclerView skip the pre-layout pass that predictive animations need.
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    // Layout errors are logged instead of crashing the app.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Log.e(CustomStaggeredGridLayoutManager::class.java.simpleName, "onLayoutChildren", e)
        }
    }
}
