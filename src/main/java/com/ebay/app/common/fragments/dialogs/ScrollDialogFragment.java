/*
 * Abstract base for dialogs built on a shared layout with a title, a scrollable message area, up
 * to three buttons, a custom container and a divider. onCreateView binds those views to protected
 * fields for subclasses. onViewCreated then adds pre-draw listeners that grow the scroll view to
 * fit its content within 80% of the window height, and show the divider only while the content can
 * scroll.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ebay.app.R;

public abstract class ScrollDialogFragment extends BaseDialogFragment {
    protected TextView titleView;
    protected ScrollView scrollView;
    protected TextView messageView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected Button neutralButton;
    protected View divider;
    protected FrameLayout container;

    /**
     * The first listener stays attached. Whenever the divider's visibility disagrees with
     * scrollability, it flips the divider and returns false to cancel that frame, so the next
     * frame draws with the new state. The second listener removes itself once fitScrollViewHeight
     * runs with a child present and the view and activity available.
     */
    protected void attachVisibilityListeners(final View view, final View divider, final ScrollView scrollView) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                fitScrollViewHeight(scrollView);
                if (!divider.isShown() && canScroll(scrollView)) {
                    divider.setVisibility(View.VISIBLE);
                    return false;
                } else if (divider.isShown() && !canScroll(scrollView)) {
                    divider.setVisibility(View.GONE);
                    return false;
                }
                return true;
            }
        });

        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (fitScrollViewHeight(scrollView) && getView() != null) {
                    getView().getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    protected boolean canScroll(ScrollView scrollView) {
        if (getView() != null && scrollView != null) {
            View firstChild = scrollView.getChildAt(0);
            if (firstChild != null) {
                int childHeight = firstChild.getHeight();
                // Scrollable when the content plus vertical padding exceeds the viewport. For
                // example, height 400, child 380 and padding 10 and 10 gives 400 < 400, which is
                // false; a child of 381 gives true.
                if (scrollView.getHeight() < childHeight + scrollView.getPaddingTop() +
                        scrollView.getPaddingBottom()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean fitScrollViewHeight(ScrollView scrollView) {

        View child = scrollView.getChildAt(0);
        if (child != null) {
            if (getView() == null || getActivity() == null) {
                return false;
            }

            // Grow the scroll view to its content's height as long as the dialog stays within
            // 80% of the window's height.
            int childHeight = child.getHeight();
            int currentHeight = scrollView.getHeight();
            // the height of all views excluding scroll view
            int otherViewHeight = getView().getHeight() - currentHeight;
            // Example: window 1000, dialog view 600 and scroll view 300 give otherViewHeight 300
            // and maximumHeight 800 - 300 = 500. A child of 450 grows the scroll view to 450; a
            // child of 550 leaves it at 300.
            int maximumHeight = (int) (getActivity().getWindow().getDecorView().getHeight() * 0.8) - otherViewHeight;
            if (childHeight > currentHeight && maximumHeight > childHeight) {
                scrollView.getLayoutParams().height = childHeight;
            }
            // Returns true whenever a child exists and the fragment is attached, whether or not
            // the height changed; the self-removing listener relies on that.
            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.styled_general_dialog, container, false);

        scrollView = (ScrollView) v.findViewById(R.id.general_dialog_scrollview);

        titleView = (TextView) v.findViewById(R.id.title);
        messageView = (TextView) v.findViewById(R.id.message);

        positiveButton = (Button) v.findViewById(R.id.dialog_button_positive);
        negativeButton = (Button) v.findViewById(R.id.dialog_button_negative);
        neutralButton = (Button) v.findViewById(R.id.dialog_button_neutral);

        this.container = (FrameLayout) v.findViewById(R.id.dialog_container);
        divider = v.findViewById(R.id.divider);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachVisibilityListeners(view, divider, scrollView);
    }
}
