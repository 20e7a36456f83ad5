/*
 * Measures as a normal TextView, then narrows the measured width to the widest laid-out line plus
 * compound padding, keeping the measured height. Wrapped text thus gets no trailing blank space
 * stretching to the full available width.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class WrapWidthTextView extends TextView {


    public WrapWidthTextView(Context context) {
        super(context);
    }

    /**
     * Longest line width in pixels over all lines of the layout; zero when the layout has no
     * lines.
     */
    private float getMaxLineWidth(Layout layout) {
        float maxWidth = 0;
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i);
            }
        }
        return maxWidth;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Layout layout = getLayout();
        if (layout != null) {
            // Rounded up so the fractional width of the widest line still fits.
            int width = (int)Math.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            int height = getMeasuredHeight();
            setMeasuredDimension(width, height);
        }
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
