/*
 * Coordinator behavior that toggles an ExpandableFab's text by which SwipeRefreshLayout is
 * scrolling, not by scroll direction. onStartNestedScroll accepts nested scrolls only from a
 * SwipeRefreshLayout direct child and remembers the identifier of the first one it sees.
 * onNestedScroll then shows the text when a scroll comes from that remembered layout and hides it
 * when it comes from any other SwipeRefreshLayout. targetId is the only state the two callbacks
 * share, so onStartNestedScroll must run first for a match to be possible.
 */
package com.ebay.app.homefeed.activities.layoutbehaviors

import extensions.ViewUtils

import fab.ExpandableFab

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Shows or hides the text of [ExpandableFab] as the user scrolls the [SwipeRefreshLayout].
 */
class FabExpandBehavior @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<@JvmSuppressWildcards ExpandableFab>(context, attrs) {
    /**
     * Zero means no layout has been recorded yet; once onStartNestedScroll sets it, it is never
     * reset.
     */
    private var targetId = 0

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: ExpandableFab,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type
        )
        if (target is SwipeRefreshLayout) {
            val isOriginatingFromHomePage = targetId == ViewUtils.getIdentifier(target)
            // The visibility checks make each branch act only on a change, so repeated scroll
            // events do not keep setting the same value.
            if (!isOriginatingFromHomePage && child.getFabTextVisibility() == View.VISIBLE) {
                child.setFabTextVisibility(View.GONE)
            } else if (isOriginatingFromHomePage && child.getFabTextVisibility() != View.VISIBLE) {
                child.setFabTextVisibility(View.VISIBLE)
            }
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: ExpandableFab,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Returning false makes CoordinatorLayout send this behavior no further nested-scroll
        // callbacks for that scroll.
        return if (directTargetChild is SwipeRefreshLayout) {
            if (targetId == 0) {
                targetId = ViewUtils.getIdentifier(directTargetChild)
            }
            true
        } else {
            false
        }
    }
}
