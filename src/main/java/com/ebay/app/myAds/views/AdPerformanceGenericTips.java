/*
 * Hidden container holding a tip text and an action button. Nothing in this class makes the
 * container itself visible. The two text setters do nothing when their view is missing from the
 * layout, and the button methods use the view directly.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

public class AdPerformanceGenericTips extends LinearLayout {
    private TextView tipTextView;
    private TextView actionButtonView;

    public AdPerformanceGenericTips(final Context context) {
        this(context, null);
    }

    public AdPerformanceGenericTips(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceGenericTips(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        inflate(context, R.layout.ad_performance_generic_tips, this);
        tipTextView = findViewById(R.id.performance_tips_text);
        actionButtonView = findViewById(R.id.performance_tips_action_button);
    }

    public void setActionButtonClickListener(final Runnable r) {
        // Each call replaces the previous listener. The Runnable is run on every tap, and passing
        // null makes a tap throw a NullPointerException.
        actionButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                r.run();
            }
        });
    }

    public void hideActionButton() {
        actionButtonView.setVisibility(GONE);
    }

    public void showActionButton() {
        actionButtonView.setVisibility(VISIBLE);
    }

    public void setPerformanceTipActionButtonText(final String text) {
        if (actionButtonView != null) {
            actionButtonView.setText(text);
        }
    }

    public void setPerformanceTipText(final String text) {
        if (tipTextView != null) {
            tipTextView.setText(text);
        }
    }

}
