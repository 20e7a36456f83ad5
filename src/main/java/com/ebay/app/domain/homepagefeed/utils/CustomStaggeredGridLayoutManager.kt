/*
 * A staggered grid layout manager that turns off predictive item animations and catches any
 * Exception thrown while laying out children, logging it instead of letting it propagate.
 */
package com.ebay.app.domain.homepagefeed.utils

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class CustomStaggeredGridLayoutManager(
    spanCount: Int,
    orientation: Int,
) : StaggeredGridLayoutManager(
    spanCount,
    orientation,
) {

    /**
     * Returning false means RecyclerView runs no pre-layout pass for predictive animations on
     * adapter changes.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?,
    ) {
        // Layout failures are logged instead of crashing the feed.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // Only Exception subclasses are caught here; Errors still propagate.
            Log.e(CustomStaggeredGridLayoutManager::class.java.simpleName, "onLayoutChildren", e)
        }
    }
}
