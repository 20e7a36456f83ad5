/*
 * Vertical list of feature bullet lines, hidden until data arrives. The children come from the
 * inflated layout, and each one must be a TextView. setFeatureBulletPoints fills them by index and
 * then shows the view.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

import java.util.List;

/**
 * Feature bullet points view.
 */
public class AdFeatureBulletPoints extends LinearLayout
{

    public AdFeatureBulletPoints(Context context)
    {
        this(context, null);
    }

    public AdFeatureBulletPoints(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        setVisibility(GONE);

        LayoutInflater.from(context).inflate(R.layout.ad_feature_bullet_points, this, true);
    }

    public void setFeatureBulletPoints(List featureBulletPoints)
    {
        // Loops over the child count, not the list size. Children with no matching entry get null
        // text and show nothing, and entries beyond the child count are dropped. The list must
        // hold Strings and must not be null.
        for (int i = 0; i < getChildCount(); i++)
        {
            String value = null;

            if (i < featureBulletPoints.size())
            {
                value = (String) featureBulletPoints.get(i);
            }

            ((TextView) getChildAt(i)).setText(value);

        }
        // Shown after every call, even when the list is empty and every line is blank.
        setVisibility(VISIBLE);
    }
}
