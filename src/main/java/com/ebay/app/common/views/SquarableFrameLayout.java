package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This implements a square FrameLayout.  Width takes higher priority.
 * The {@link #setSquared(boolean)} method can change it between square and as defined by the
 * layout file.
 */
public class SquarableFrameLayout extends FrameLayout
{
    private boolean mSquare = true;

    public SquarableFrameLayout(Context context)
    {
        super(context);
    }

    public SquarableFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquarableFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height is measured under the width's spec, so an exact 300px width also gives a
        // 300px height; when off, the layout's own height spec applies.
        super.onMeasure(widthMeasureSpec, (mSquare) ? widthMeasureSpec : heightMeasureSpec);
    }

    public void setSquared(boolean square)
    {
        mSquare = square;
    }
}
