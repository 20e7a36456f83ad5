/*
 * Makes smoothScrollToPosition use a scroller whose speed is scaled by screen density, in place of
 * LinearLayoutManager's default scroller; the state argument is ignored.
 */
package com.belrevex.messageBox.adapters.layoutManagers

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager which overrides smoothScrollToPosition to provide a slower default scrolling
 * animation.
 */
internal class SlowScrollingLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = SlowSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private class SlowSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel: at 480 dpi this is 50 / 480 ≈ 0.104 ms, so 1000 px takes
            // about 104 ms, and one inch takes 50 ms on any screen, twice LinearSmoothScroller's
            // default of 25.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 50f
    }
}
