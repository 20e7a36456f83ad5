/*
 * Subclass of DragGridLayout whose only state is the array of view ids handed to
 * setOnDropCompletedListenerAndViewIds.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import q7.DragController;
import q7.OnDropCompletedListener;

/*
 * Grid layout with square cells that supports dragging and dropping its child views.
 *
 */
public class SquareCellsDragGridLayout extends DragGridLayout {

    /**
     * Null until setOnDropCompletedListenerAndViewIds is called.
     */
    private int[] dropViewIds;

    public SquareCellsDragGridLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // The following event handlers always fail with a NullPointerException.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        throw null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        throw null;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        throw null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        throw null;
    }

    public void setDragController(DragController dragController) {
    }

    public void setOnDropCompletedListenerAndViewIds(OnDropCompletedListener listener, int[] view_ids) {
        // The caller's array is kept by reference, so later changes to it show here; passing null
        // clears it.
        dropViewIds = view_ids;
    }

}
