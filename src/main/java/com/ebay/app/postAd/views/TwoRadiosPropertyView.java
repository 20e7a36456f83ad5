/*
 * Vertical row holding a property label, a radio group with two options, a divider and an error
 * text. init inflates the layout. When XML attributes are present, it applies the two option
 * labels, the property label, divider hiding and an initial selection. It then attaches click
 * listeners that forward to an OnRadioClickedListener. setSelection maps 0, 1 and 2 to no
 * selection, first option and second option, and the setters change the texts afterwards.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * Labelled radio group with two options, an optional divider and an error text.
 *
 */
public class TwoRadiosPropertyView extends LinearLayout {

    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioGroup radioGroup;
    private TextView propertyLabel;
    private View divider;
    /**
     * Null until set, in which case clicks are ignored; passing null to the setter detaches the
     * listener.
     */
    private OnRadioClickedListener radioClickedListener;
    private TextView errorText;

    public interface OnRadioClickedListener {
        void onFirstRadioClicked();
        void onSecondRadioClicked();
    }

    public TwoRadiosPropertyView(Context context) {
        super(context);
        init(context, null);
    }

    public TwoRadiosPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.post_ad_two_option_radio_property, this);

        radioGroup = (RadioGroup) findViewById(R.id.two_radios_radio_group);
        propertyLabel = (TextView) findViewById(R.id.two_radios_property_label);
        firstRadio = (RadioButton) findViewById(R.id.two_radios_first_option);
        secondRadio = (RadioButton) findViewById(R.id.two_radios_second_option);
        divider = findViewById(R.id.two_radios_divider);
        errorText = (TextView) findViewById(R.id.two_radios_error_text);

        // Views built in code get no attributes, so they keep the texts, divider and selection of
        // the layout.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoRadiosPropertyView);

            String firstLabelText = typedArray.getString(R.styleable.TwoRadiosPropertyView_firstLabel);
            // An absent attribute leaves the layout's own text in place.
            if (firstLabelText != null) {
                firstRadio.setText(firstLabelText);
            }

            String secondLabelText = typedArray.getString(R.styleable.TwoRadiosPropertyView_secondLabel);
            if (secondLabelText != null) {
                secondRadio.setText(secondLabelText);
            }

            String propertyLabelText = typedArray.getString(R.styleable.TwoRadiosPropertyView_propertyLabel);
            if (propertyLabelText != null) {
                propertyLabel.setText(propertyLabelText);
            }

            // Defaults to false, keeping the divider visible.
            boolean hideDivider = typedArray.getBoolean(R.styleable.TwoRadiosPropertyView_hideDivider, false);
            if (hideDivider) {
                divider.setVisibility(GONE);
            }

            // Defaults to 0, clearing the selection; an XML value outside 0 to 2 makes
            // setSelection throw during inflation.
            int selectedRadio = typedArray.getInt(R.styleable.TwoRadiosPropertyView_selection, 0);
            setSelection(selectedRadio);

            // Returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle();
        }

        // Click listeners fire only on user clicks, not when setSelection checks a button, so
        // programmatic selection does not notify the listener.
        firstRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioClickedListener != null) {radioClickedListener.onFirstRadioClicked();}
            }
        });

        secondRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioClickedListener != null) {radioClickedListener.onSecondRadioClicked();}
            }
        });
    }

    public void setPropertyLabel(String text) {
        propertyLabel.setText(text);
    }

    public void setFirstLabel(String text) {
        firstRadio.setText(text);
    }

    public void setSecondLabel(String text) {
        secondRadio.setText(text);
    }

    //0= none, 1= first radio, 2= second radio
    public void setSelection(int n) {
        switch (n) {
            case 0:
                radioGroup.clearCheck();
                break;
            case 1:
                // Clearing first leaves only the requested button checked, e.g. 2 clears the group
                // and then checks the second option.
                radioGroup.clearCheck();
                firstRadio.setChecked(true);
                break;
            case 2:
                radioGroup.clearCheck();
                secondRadio.setChecked(true);
                break;
            default:
                // Any other value, such as 3 or -1, is rejected.
                throw new IllegalArgumentException("Unexpected selection value."); // Shouldn't get this
        }
    }

    public OnRadioClickedListener getRadioClickedListener() {
        return radioClickedListener;
    }

    public void setRadioClickedListener(OnRadioClickedListener radioClickedListener) {
            this.radioClickedListener = radioClickedListener;
    }
}
