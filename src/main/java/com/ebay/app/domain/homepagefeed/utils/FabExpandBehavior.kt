/*
 * Coordinator behaviour for an ExpandableFab that shows the FAB text while a SwipeRefreshLayout
 * scroll target sits at the position first recorded for it, and hides the text at any other
 * position. onStartNestedScroll accepts only scrolls whose direct child is a SwipeRefreshLayout
 * and stores ViewPositions.of for it once. onNestedScroll then compares each later
 * ViewPositions.of value against that stored one.
 */
package com.ebay.app.domain.homepagefeed.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import viewutils.ViewPositions

class FabExpandBehavior @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : CoordinatorLayout.Behavior<ExpandableFab>(context, attrs) {

    /**
     * Zero means no reference has been recorded yet. Once set, the value is kept for the lifetime
     * of the behaviour.
     */
    private var targetId = 0

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: ExpandableFab,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // Returning false for any other direct child means this behaviour gets no onNestedScroll
        // calls for that scroll.
        if (directTargetChild is SwipeRefreshLayout) {
            // Only the first accepted scroll sets the reference, so every later scroll is measured
            // against it.
            if (targetId == 0) {
                targetId = ViewPositions.of(directTargetChild)
            }
            return true
        }
        return false
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: ExpandableFab,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
        )
        if (target is SwipeRefreshLayout) {
            val isOnTop = targetId == ViewPositions.of(target)
            // Visibility is changed only when it differs from the wanted value, so repeated scroll
            // events leave the view untouched.
            if (!isOnTop && child.getFabTextVisibility() == View.VISIBLE) {
                child.setFabTextVisibility(View.GONE)
            } else if (isOnTop && child.getFabTextVisibility() != View.VISIBLE) {
                child.setFabTextVisibility(View.VISIBLE)
            }
        }
    }
}
