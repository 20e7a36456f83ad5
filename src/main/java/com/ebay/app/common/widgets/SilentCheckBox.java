/*
 * A check box that keeps its checked-change listener in its own field instead of handing it to
 * CheckBox. Because of this, setChecked notifies the listener, while setCheckedSilently changes
 * the state with no callback.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SilentCheckBox extends CheckBox {

    private CompoundButton.OnCheckedChangeListener listener;

    public SilentCheckBox(Context context) {
        super(context);
    }

    public SilentCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckedSilently(boolean checked) {
        // Calls the parent's setChecked directly and skips the override below; since no listener
        // was ever registered with the parent, nobody is told.
        super.setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The listener hears every setChecked call, even one that leaves the value unchanged.
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
