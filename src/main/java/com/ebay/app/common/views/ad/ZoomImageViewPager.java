package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.views.PatchedViewPager;
import com.ebay.app.common.widgets.ZoomImageView;

/**
 * Lets a ZoomImageView decide whether it can scroll by the given amount before the pager
 * moves to the next image.
 */
public class ZoomImageViewPager extends PatchedViewPager
{
    public ZoomImageViewPager(Context context)
    {
        super(context);
    }

    public ZoomImageViewPager(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    /**
     * For a ZoomImageView the pager defers to canScrollBy(dx). True means the image uses the drag
     * to pan, so the pager does not turn the page.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
    {
        if (v != this && v instanceof ZoomImageView)
        {
            ZoomImageView zoomImageView = (ZoomImageView) v;
            return zoomImageView.canScrollBy(dx);
        }
        else
        {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
