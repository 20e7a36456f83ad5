/*
 * Draws a translucent filled circle in the theme's primary color over a text item while it is
 * selected, and gives the item a spoken description that changes with the selected state. The
 * paint is set up once in the constructor and used in every onDraw.
 */
package com.android.material.datetimepicker.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;

/**
 * A text view which, when selected, draws a filled circle in the theme's primary color behind
 * its text.
 */
public class TextViewWithCircularIndicator extends TextView {

    /**
     * Fill paint for the selection circle, set up by initPaint after accentColor is resolved.
     */
    Paint circlePaint = new Paint();
    private final int accentColor;
    private final String selectedDescription;

    public TextViewWithCircularIndicator(
        Context context,
        AttributeSet attrs) {
        super(context, attrs);
        int[] attrsArray = {androidx.appcompat.R.attr.colorPrimary};

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrsArray);
        // The theme's colorPrimary resolves to a color resource id, and that id is looked up as a
        // color; the typed array is recycled once the id is read.
        accentColor =
            context.getResources().getColor(typedArray.getResourceId(0, -1));
        typedArray.recycle();
        selectedDescription = context.getResources().getString(R.string.mdp_item_is_selected);

        initPaint();
    }

    private void initPaint() {
        circlePaint.setFakeBoldText(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(accentColor);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStyle(Paint.Style.FILL);
        // Alpha is set after setColor because setColor replaces the whole ARGB value, alpha
        // included.
        circlePaint.setAlpha(60);
    }

    @Override
    public CharSequence getContentDescription() {
        CharSequence itemText = getText();
        if (isSelected()) {
            // selectedDescription is a format string that takes the item text as its argument.
            return String.format(selectedDescription, itemText);
        } else {
            return itemText;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            final int width = getWidth();
            final int height = getHeight();
            // The circle is centred in the view with half the smaller side as radius, so a 100x60
            // view gets a circle at (50, 30) with radius 30. It is drawn after the text, and its
            // low alpha keeps the text readable.
            int radius = Math.min(width, height) / 2 ;
            canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
        }
    }

}
