package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A type of radio button that can be "unselected" by
 * pressing it again while it is selected.
 *
 */
public class DeselectableRadioButton extends AppCompatRadioButton {

    public DeselectableRadioButton(Context context) {
        super(context);
    }

    @Override
    public void toggle() {
        // A checked button clears the selection of its whole group. Outside a RadioGroup, a
        // checked button stays checked like a plain radio button.
        if (isChecked() && getParent() instanceof RadioGroup) {
            // Unchecks this button by clearing the selection of the whole group
            ((RadioGroup) getParent()).clearCheck();
        } else {
            setChecked(true);
        }
    }

    public DeselectableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeselectableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
