/*
 * Edit field for a vehicle VIN in the post-ad form; its state and validity are handled by a
 * VinHelper created through an overridable factory. Each text change stores the VIN through
 * PostAdViewModelHelper, then either updates the helper with an empty value or submits. The IME
 * Done action submits and hides the keyboard. Callers attach and detach listeners explicitly, and
 * category changes arrive from the default EventBus only while the window is visible.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.postAd.models.CarReportOption;
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModelHelper;
import com.velderex.analytics.AnalyticsBuilder;

import h7.CategoryChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import v7.VinHelper;

public class PostAdVinView extends BaseView {

    protected VinHelper vinHelper;
    protected final EditText vinEditText;

    public PostAdVinView(Context context) {
        this(context, null);
    }

    public PostAdVinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSaveEnabled(false);

        // This runs before vinEditText is assigned, so an override of createVinHelper must not
        // touch the edit text.
        vinHelper = createVinHelper();

        // Inflate views
        View view = inflate(context, R.layout.car_vin_item, this);
        vinEditText = view.findViewById(R.id.car_vin_item_edittext);
    }

    protected VinHelper createVinHelper() {
        return new VinHelper(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing.
        }

        @Override
        public void afterTextChanged(Editable s) {
            onVinChanged();
        }
    };

    public void attachListeners() {
        // Removing the watcher first means repeated calls leave a single watcher rather than
        // stacking duplicates.
        vinEditText.removeTextChangedListener(textWatcher);
        vinEditText.addTextChangedListener(textWatcher);
        vinEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        vinEditText.setOnTouchListener((v, event) -> onVinTouch(v, event));
    }

    public void setRequiredState(boolean required) {
        setChanged(required);
    }

    protected void onVinChanged() {
        String text = vinEditText.getEditableText().toString();
        PostAdViewModelHelper.setVin(this, text);
        // Emptied text updates the helper with an empty value instead of submitting.
        if (TextUtils.isEmpty(text)) {
            vinHelper.update("");
        } else {
            this.vinHelper.submit();
        }
    }

    public void resetVinState() {
        vinHelper.reset();
    }

    public CarReportOption getCarReportOption() {
        return getActivity().getCarReportOption();
    }

    public String getErrorOnVinEditText() {
        if (vinEditText != null) {
            CharSequence error = vinEditText.getError();
            if (error != null) {
                return error.toString();
            }
        }
        return "";
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // When invalid, returns offset 0 (the view's own top); when valid, returns -1.
        return isValid() ? -1 : 0;
    }

    public String getVinText() {
        if (vinEditText != null) {
            return vinEditText.getText().toString();
        }
        return "";
    }

    /**
     * No thread mode is given, so the handler runs on the posting thread. The helper decides what
     * a category change resets.
     */
    @Subscribe
    public void onEvent(CategoryChangedEvent event) {
        vinHelper.onCategoryChanged();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The isRegistered guard avoids the exception EventBus throws on a second register.
        if (visibility == VISIBLE) {
            registerEventBusIfNeeded();
        } else {
            unRegisterEventBus();
        }
    }

    private void registerEventBusIfNeeded() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private static boolean onVinTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            new AnalyticsBuilder().withDefaultDimensions().setCategory("PostAd").sendUserEvent("ManualVinBegin");
        }
        // Returning false lets the touch reach the EditText, so focus and cursor handling still
        // work. The analytics event is sent on every finger lift.
        return false;
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitVin();
        }
        // Always consume the editor action.
        return true;
    }

    @Override
    public void refresh() {
        vinHelper.refresh();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vinEditText.getWindowToken(), 0);
    }

    @Override
    public boolean isValid() {
        return vinHelper.isValid();
    }

    private void submitVin() {
        vinHelper.submit();
        hideKeyboard();
    }

    public void setErrorOnVinEditText(String value) {
        if (vinEditText != null) {
            vinEditText.setError(value);
        }
    }

    public void setTextOnVinEditTextWithNoWatcher(String value) {
        // The watcher is removed so that setting text programmatically does not call onVinChanged
        // and submit. The VIN is stored before the text is set, so both carry the same value.
        this.vinEditText.removeTextChangedListener(textWatcher);
        PostAdViewModelHelper.setVin(this, value);
        vinEditText.setText(value);
        this.vinEditText.addTextChangedListener(textWatcher);
    }

    public void setVinViewVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void detachListeners() {
        vinEditText.removeTextChangedListener(textWatcher);
        // The touch listener stays attached; only the text watcher and editor action are cleared.
        vinEditText.setOnEditorActionListener(null);
    }

    public void clearError() {
        vinEditText.setError(null);
    }
}
