package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A wrapper around the {@link android.widget.Switch} class that allows for state to be set without firing
 * events.
 */
public class SilentSwitch extends Switch {

	/** Listener notified by setChecked. */
	private OnCheckedChangeListener checkedChangeListener;

	public SilentSwitch(Context context) {
		super(context);
	}

	public SilentSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SilentSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Set checked state on the switch. This will not fire change events.
	 * @param isChecked State that we should be in.
	 */
	public void setCheckedSilently(boolean isChecked) {
		// The listener is kept in this class and never passed to Switch. So the superclass has no
		// listener to call, and this change is silent.
		super.setChecked(isChecked);
	}

	/**
	 * Set checked state on the switch. This will fire change events.
	 * @param isChecked State that we should be in.
	 */
	@Override
	public void setChecked(boolean isChecked) {
		// Switch also calls setChecked when toggled by the user, so taps reach the listener
		// through this override. The null check covers calls made before any listener is set,
		// including during construction.
		super.setChecked(isChecked);

		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(this, isChecked);
		}
	}

	/**
	 * Add listener for changes.
	 * @param listener Listener to track.
	 */
	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Deliberately not passed to super, so that setCheckedSilently can bypass it.
		checkedChangeListener = listener;
	}
}
