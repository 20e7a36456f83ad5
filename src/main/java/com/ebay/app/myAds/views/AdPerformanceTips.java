/*
 * Frame that inflates the ad_performance_tips layout into itself as its child and adds no state or
 * behavior. Each constructor passes on to the three-argument one.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ebay.app.R;

public class AdPerformanceTips extends FrameLayout {
    public AdPerformanceTips(final Context context) {
        this(context, null);
    }

    public AdPerformanceTips(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceTips(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ad_performance_tips, this, true);
    }
}
