package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.utils.AnimationUtils;
import com.ebay.app.common.utils.UiUtils;

import events.VisibilityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A view that is shown and hidden with an animation.
 */
public abstract class AnimatedToggleView extends LinearLayout {
    /**
     * True from the moment a show or hide is requested until the matching listener's
     * onAnimationEnd clears it, so it also covers the wait before the posted action runs.
     */
    protected boolean animating = false;
    /**
     * Only written from VisibilityEvent on the main thread.
     */
    protected Boolean visibleFlag = Boolean.FALSE;

    /**
     * Showing and hiding are posted through this handler. A pending show or hide is cancelled when a new one
     * arrives, so that the animations do not run on top of each other. Showing is posted 250ms in the future.
     */
    protected Handler handler = new Handler();
    /**
     * The show or hide runnable posted last, kept so a newer request can remove it before it runs.
     * The listeners reset it to null when their animation ends.
     */
    private Runnable pendingAction;

    public AnimatedToggleView(Context context) {
        this(context, null);
    }

    public AnimatedToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the view with an animation.
     */
    public void hide() {
        // Set before posting so isIdleHidden() reports busy during the wait before the posted
        // action runs.
        animating = true;

        if (pendingAction != null) {
            handler.removeCallbacks(pendingAction);
        }

        // Slides over 66dp with no start delay. The listener sets the view to GONE only after the
        // animation ends.
        pendingAction = () -> AnimationUtils.slideUpIn(AnimatedToggleView.this, UiUtils.dpToPxFromContext(getContext(), 66), 0L, new HideAnimationListener(AnimatedToggleView.this));
        handler.postDelayed(pendingAction, 0);
    }

    /**
     * True only when the view is not shown and no show or hide is pending or running.
     */
    public boolean isIdleHidden() {
        return !isShown() && !animating;
    }

    /**
     * Shows the animated view
     */
    public void showAnimated(long startDelay) {
        animating = true;

        if (pendingAction != null) {
            handler.removeCallbacks(pendingAction);
        }

        // Uses the same 66dp distance as hide(). startDelay is added on top of the fixed 250ms
        // posting delay.
        pendingAction = () -> AnimationUtils.slideDownIn(AnimatedToggleView.this, UiUtils.dpToPxFromContext(getContext(), 66), startDelay, new ShowAnimationListener(AnimatedToggleView.this));
        handler.postDelayed(pendingAction, 250L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VisibilityEvent event) {
        visibleFlag = event.isVisible();
    }

    /**
     * Package-level so the animation listeners can clear the pending action once their animation
     * ends.
     */
    static void setPendingAction(AnimatedToggleView view, Runnable pendingAction) {
        view.pendingAction = pendingAction;
    }
}
