package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.utils.UiUtils;

/**
 * Custom {@link LinearLayout} holding material buttons. When some texts on the buttons are too
 * long, we stack them vertically, and when they are not too long we want to stack them horizontally
 */

public class MaterialButtonBar extends LinearLayout {
    /**
     * Stores the height of this {@link LinearLayout} if it were in its un-stacked form
     */
    private int unStackedHeight;

    /**
     * The constructor
     *
     * @param context the current {@link android.content.Context}
     */
    public MaterialButtonBar(Context context) {
        super(context);

        // default to stacked vertically
        setOrientation(LinearLayout.VERTICAL);

        // check for wide child on predraw
        registerPreDrawListener();
    }

    /**
     * Checks if any shown child in this {@link LinearLayout} is wider than half of its width minus 40dp
     *
     * @return true if some child spans more than the screen area allotted to it, false otherwise
     */
    static boolean isWideChildShown(MaterialButtonBar target) {
        return target.hasWideChild();
    }

    static void applyStacked(MaterialButtonBar target, int childCount) {
        target.stack(childCount);
    }

    static void applyUnstacked(MaterialButtonBar target, int childCount) {
        target.unstack(childCount);
    }

    /**
     * This runs once, before the first draw. Orientation is only decided after children have real
     * widths.
     */
    private void registerPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isWideChildShown(MaterialButtonBar.this)) {
                    applyStacked(MaterialButtonBar.this, getChildCount());
                } else {
                    applyUnstacked(MaterialButtonBar.this, getChildCount());
                }
                // The listener removes itself, so later text changes never restack the bar.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this frame, so the bar is drawn again with the new
                // orientation and button order.
                return false;
            }
        });
    }

    /**
     * Button order depends on orientation, so this must run after setOrientation. Only 2- or
     * 3-child bars are reordered.
     */
    private void rearrangeButtons(int childCount) {
        // Add nothing to rearrangeButtons when there are 0 or 1 buttons - their order cannot change
        if (childCount == 2) {
            View positive = findViewById(R.id.dialog_button_positive);
            removeView(positive);
            if (getOrientation() == LinearLayout.VERTICAL) {
                // vertical layout, positive button first
                addView(positive, 0);
            } else {
                // horizontal layout, negative button first
                addView(positive, 1);
            }
        } else if (childCount == 3) {
            View neutral = findViewById(R.id.dialog_button_neutral);
            View positive = findViewById(R.id.dialog_button_positive);
            removeView(neutral);
            removeView(positive);
            if (getOrientation() == LinearLayout.VERTICAL) {
                // vertical layout, positive button first, then neutral
                addView(positive, 0);
                addView(neutral, 1);
            } else {
                // horizontal layout, negative button first
                addView(neutral, 1);
                addView(positive, 2);
            }
        }
    }

    private boolean hasWideChild() {
        // Each button is allowed half of the width left after 40dp. For example, width 1000px at
        // 2x density gives (1000 - 80) / 2 = 460px.
        int singleButtonWidth = (getWidth() - UiUtils.dpToPxFromContext(getContext(), 40)) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child counts as wide only while the bar is vertical. Hidden children are ignored.
            if (child.isShown() && child.getWidth() > singleButtonWidth && getOrientation() == LinearLayout.VERTICAL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stacks the buttons vertically
     *
     * @param childCount the number of children within this {@link LinearLayout}
     */
    private void stack(int childCount) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The height is written into the existing params. The orientation change and the re-added
        // buttons then request layout.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setOrientation(LinearLayout.VERTICAL);
        rearrangeButtons(childCount);
    }

    /**
     * Stacks the buttons horizontally
     *
     * @param childCount the number of children within this {@link LinearLayout}
     */
    private void unstack(int childCount) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = getUnStackedHeight();
        setOrientation(LinearLayout.HORIZONTAL);
        rearrangeButtons(childCount);
    }

    /**
     * Fetches the height from the dimension resources
     *
     * @return the {@link MaterialButtonBar#unStackedHeight} from the resources
     */
    public int getUnStackedHeight() {
        // 0 means "not set": the dimension resource is loaded lazily. Calling
        // setUnStackedHeight(0) also falls back to the resource.
        if (unStackedHeight == 0) {
            unStackedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.material_button_bar_height);
        }
        return unStackedHeight;
    }

    /**
     * Sets the height for the unstacked version of this {@link LinearLayout}
     *
     * @param height the height of this {@link LinearLayout} when stacked horizontally
     */
    public void setUnStackedHeight(int height) {
        unStackedHeight = height;
    }

    /**
     * The constructor
     *
     * @param context the current {@link android.content.Context}
     * @param attrs   the attributes from xml
     */
    public MaterialButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // default to stacked vertically
        setOrientation(LinearLayout.VERTICAL);

        // check for wide child on predraw
        registerPreDrawListener();
    }

    /**
     * The constructor
     *
     * @param context  the current {@link android.content.Context}
     * @param attrs    the attributes from xml
     * @param defStyle the style to be applied to this layout
     */
    public MaterialButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // default to stacked vertically
        setOrientation(LinearLayout.VERTICAL);

        // check for wide child on predraw
        registerPreDrawListener();
    }
}
