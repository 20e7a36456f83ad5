/*
 * Vertical, centred pair of a value line and a label line, styled through the AdStat XML
 * attributes. The constructor inflates the layout and reads the attributes. Each attribute that is
 * absent leaves the inflated layout's own setting in place, except the label text, which is set
 * regardless. The setters then change only the text of the label or the value.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

public class AdStat extends LinearLayout
{

    private TextView labelView;
    private TextView valueView;

    public AdStat(Context context)
    {
        this(context, null);
    }

    public AdStat(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdStat(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.ad_stat, this, true);

        valueView = (TextView) findViewById(R.id.value);
        labelView = (TextView) findViewById(R.id.label);

        // With the one-argument constructor, attrs is null and every read below returns its
        // default.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AdStat);

        // When labelText is absent this passes null, which leaves the label empty.
        labelView.setText(attributes.getString(R.styleable.AdStat_labelText));

        labelView.setTextColor(attributes.getColor(R.styleable.AdStat_labelTextColor, labelView.getCurrentTextColor()));

        // A default of 0 marks "not set". Only a positive pixel size replaces the text size, so an
        // explicit 0 also keeps the layout's size.
        int labelSize = attributes.getDimensionPixelSize(R.styleable.AdStat_labelTextSize, 0);

        if (labelSize > 0)
        {
            // Pixel units are used because getDimensionPixelSize has already converted the
            // dimension, for example 14sp to 42 px at a scale of 3. Using the default unit would
            // scale it a second time.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        }

        // Only the top padding can be styled. The other three sides are read back so they are
        // kept.
        int labelPaddingTop = attributes.getDimensionPixelSize(R.styleable.AdStat_labelPaddingTop, labelView.getPaddingTop());
        labelView.setPadding(labelView.getPaddingLeft(), labelPaddingTop, labelView.getPaddingRight(), labelView.getPaddingBottom());

        String labelFontPath = attributes.getString(R.styleable.AdStat_labelFontPath);

        if (labelFontPath != null)
        {
            // The path is relative to the app's assets. A bad path makes createFromAsset fail
            // while the view is being built.
            Typeface labelFont = Typeface.createFromAsset(getContext().getAssets(), labelFontPath);
            labelView.setTypeface(labelFont);
        }

        int valueSize = attributes.getDimensionPixelSize(R.styleable.AdStat_valueTextSize, 0);

        if (valueSize > 0)
        {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        }

        valueView.setTextColor(attributes.getColor(R.styleable.AdStat_valueTextColor, valueView.getCurrentTextColor()));

        String valueFontPath = attributes.getString(R.styleable.AdStat_valueFontPath);

        if (valueFontPath != null)
        {
            Typeface valueFont = Typeface.createFromAsset(getContext().getAssets(), valueFontPath);
            valueView.setTypeface(valueFont);
        }

        // Must come after the last attribute read, because the TypedArray cannot be used once
        // recycled.
        attributes.recycle();
    }

    public void setLabelText(int stringResId)
    {
        labelView.setText(stringResId);
    }

    public void setLabelText(String label)
    {
        labelView.setText(label);
    }

    public void setValueText(int stringResId)
    {
        valueView.setText(stringResId);
    }

    public void setValueText(String value)
    {
        valueView.setText(value);
    }
}
