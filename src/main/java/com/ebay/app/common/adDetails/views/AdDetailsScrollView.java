package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.ebay.app.common.utils.WindowInsetsTracker;

import adevents.TouchEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * A custom {@link androidx.core.widget.NestedScrollView} that posts touches over the image area at the top
 * as {@link TouchEvent}s and locks a swipe to the direction first detected there.
 */
public class AdDetailsScrollView extends androidx.core.widget.NestedScrollView {
    /**
     * Read once at construction and not recomputed when insets or configuration change later.
     */
    private final int topPaddingOffset;
    /**
     * Held weakly, so the caller must keep its own reference or the callbacks stop.
     */
    private WeakReference<OnScrollChangeListener> scrollListener
            = new WeakReference<OnScrollChangeListener>(null);

    private float downX;
    private float downY;

    private ScrollDirection scrollDirection = ScrollDirection.NONE;
    private final DisplayMetrics displayMetrics;

    private void recordTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
    }

    private void resetTouchState() {
        downX = 0;
        downY = 0;
        scrollDirection = ScrollDirection.NONE;
    }

    /**
     * Sets the top padding of the scrollview to the screen width minus the inset offset.
     */
    private void applyTopPadding() {
        setPadding(getPaddingLeft(),
                getTopPadding(),
                getPaddingRight(),
                getPaddingBottom());
        invalidate();
    }

    private void detectScrollDirection(MotionEvent event) {
        float xDiff = Math.abs(downX - event.getX());
        float yDiff = Math.abs(downY - event.getY());

        // Raw pixels. Horizontal is tested first, so a diagonal move passing both thresholds locks
        // horizontally.
        final float PINCH_THRESHOLD = 10;

        if (xDiff >= PINCH_THRESHOLD) {
            scrollDirection = ScrollDirection.HORIZONTAL;
        } else if (yDiff >= PINCH_THRESHOLD) {
            scrollDirection = ScrollDirection.VERTICAL;
        }
    }

    public AdDetailsScrollView(Context context) {
        this(context, null);
    }

    public AdDetailsScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Configuration configuration = getResources().getConfiguration();
        topPaddingOffset = WindowInsetsTracker.getInstance().getTotalInset(configuration);
        displayMetrics = context.getResources().getDisplayMetrics();
        applyTopPadding();
    }

    /**
     * For example, a width of 1080 px with 96 px of insets gives 984 px.
     */
    protected int getTopPadding() {
        return displayMetrics.widthPixels - topPaddingOffset;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = new WeakReference<>(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        OnScrollChangeListener listener = scrollListener.get();

        if (listener != null) {
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // No-op - swallows the focus
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        // True while the touch is above the part of the top padding still on screen. For example,
        // with 984 px of padding scrolled by 300 px, y below 684 counts. Once scrolled past the
        // padding, no touch counts.
        boolean insideImageView = touchY < Math.max(0, getPaddingTop() - getScrollY());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // User has started to touch the screen, record the start touch coordinates
            resetTouchState();
            recordTouchDown(event);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // User is swiping, try to detect which direction and lock scrolling to that
            switch (scrollDirection) {
                case NONE:
                    if (insideImageView) {
                        detectScrollDirection(event);
                    }
                    break;
                case HORIZONTAL:
                    event.setLocation(event.getX(), downY);
                    break;
                case VERTICAL:
                    event.setLocation(downX, event.getY());
                    break;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // User has ended the touch input with their finger leaving the screen
            resetTouchState();
        }

        int action = MotionEventCompat.getActionMasked(event);
        // A release is posted even outside the image area, so the pager sees every gesture end.
        if (insideImageView || action == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new TouchEvent(event));
        }

        return super.onTouchEvent(event);
    }

    /**
     * The simple scroll change listener interface
     * @see View#setOnScrollChangeListener(View.OnScrollChangeListener)
     */
    public interface OnScrollChangeListener {
        void onScrolled(AdDetailsScrollView v, int l, int t, int oldl, int oldt);
    }

    /**
     * Represents the direction in which the user is moving their finger during touch.
     * The position of the finger is defined by the vector from the point of touch down
     * to the last recorded position of the finger, in a straight line.
     *
     * Used to lock scrolling of the view to a direction when the user scrolls out of the
     * {@link AdDetailsImagePager}
     */
    public enum ScrollDirection {
        NONE, // Not scrolling in any direction
        VERTICAL, // Finger has moved vertically to detectable threshold
        HORIZONTAL // Finger has moved horizontally to detectable threshold
    }
}
