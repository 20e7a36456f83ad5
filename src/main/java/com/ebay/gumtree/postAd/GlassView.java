/*
 * Post-ad form section for choosing a vehicle, showing make and model, year, variant and an NVIC
 * summary. The fields are made non-focusable, so a tap opens a GlassSelectionDialog at a fixed
 * level instead of the keyboard, and year edits are forwarded to the presenter. GlassPresenter
 * holds the state and drives the view through the PresenterView setters for text, labels,
 * visibility, focus and hint error colours. Validity checks and refresh requests are handed back
 * to the presenter. Window visibility changes tell it when the section is shown or hidden.
 */
package com.ebay.gumtree.postAd;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.postAd.views.BaseView;

public class GlassView extends BaseView implements GlassPresenter.PresenterView {
    /**
     * Default hint colour resource, restored by resetHintColors and when the year error is
     * cleared.
     */
    private static final int textSecondaryColor = R.color.textSecondaryLightBackground;

    private final GlassPresenter presenter;

    private MaterialEditText makeModelText;
    private MaterialEditText yearText;
    private MaterialEditText variantText;
    private GlassNvicView nvicText;

    public GlassView(Context context) {
        this(context, null);
    }

    public GlassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.post_ad_glass, this);

        makeModelText = (MaterialEditText) findViewById(R.id.makeModelText);
        yearText = (MaterialEditText) findViewById(R.id.yearText);
        variantText = (MaterialEditText) findViewById(R.id.variantText);
        nvicText = (GlassNvicView) findViewById(R.id.nvicText);

        // Forwards every year edit to the presenter, including text set from code through
        // setYearText.
        yearText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onYearTextChanged(s.toString());
            }
        });

        // Without focus the fields take no keyboard input, so the click listeners below open
        // selection dialogs instead.
        makeModelText.setFocusable(false);
        yearText.setFocusable(false);
        variantText.setFocusable(false);
        nvicText.setFocusable(false);

        // Each tap creates a new dialog. The level differs by field: make/model and NVIC open at
        // NVIC, year at MODEL, and variant at YEAR.
        makeModelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new GlassSelectionDialog().showForLevel(getActivity().getSupportFragmentManager(), GlassSelectionLevel.NVIC);
            }
        });
        yearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the presenter makes the year field focusable in touch mode through
                // setYearViewFocusable, taps go to typing rather than to the dialog.
                if(yearText.isFocusableInTouchMode() == false) {
                    new GlassSelectionDialog().showForLevel(getActivity().getSupportFragmentManager(), GlassSelectionLevel.MODEL);
                }
            }
        });
        variantText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new GlassSelectionDialog().showForLevel(getActivity().getSupportFragmentManager(), GlassSelectionLevel.YEAR);
            }
        });
        nvicText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new GlassSelectionDialog().showForLevel(getActivity().getSupportFragmentManager(), GlassSelectionLevel.NVIC);
            }
        });

        // Created last, after the views and listeners exist; the listeners read this field only
        // when their events fire.
        presenter = new GlassPresenter(this);
    }

    /**
     * Turns a colour resource id into an ARGB value through Resources.getColor(int), which applies
     * no theme.
     */
    private int resolveColor(final int resId) {
        return getResources().getColor(resId);
    }

    @Override
    public void clearYearFocus() {
        yearText.clearFocus();
    }

    @Override
    public void resetHintColors() {
        // Only the three text fields have their hint colours reset; the NVIC view is left as it
        // is.
        makeModelText.setHintTextColor(resolveColor(textSecondaryColor));
        yearText.setHintTextColor(resolveColor(textSecondaryColor));
        variantText.setHintTextColor(resolveColor(textSecondaryColor));
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // Returns -1 when valid, meaning nothing to scroll to. Otherwise it returns this view's
        // top plus its parent's top, so top 40 in a parent at 200 gives 240, an offset in the
        // grandparent's coordinates. The parent must be a View for the cast.
        if (presenter.isValid()) return -1;
        else return getTop() + ((View) getParent()).getTop();
    }

    @Override
    public void showMakeModelError() {
        makeModelText.setHintTextColor(resolveColor(R.color.errorRed));
    }

    @Override
    public void setYearError(final boolean isErrorVisible) {
        yearText.setHintTextColor(resolveColor(isErrorVisible ? R.color.errorRed : textSecondaryColor));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both count as hidden.
        if (visibility == VISIBLE) presenter.onViewVisible();
        else presenter.onViewHidden();
    }

    @Override
    public void refreshPresenter() {
        presenter.refresh();
    }

    @Override
    public boolean isValid() {
        return presenter.isValid();
    }

    @Override
    public void setMakeModelText(String text) {
        makeModelText.setText(text);
    }

    @Override
    public void setNvicLabel(String text) {
        nvicText.setLabelText(text);
    }

    @Override
    public void setNvicText(String text) {
        // Rebuilds the title and summary rows from a comma-separated string, as
        // GlassNvicView.setText splits it.
        nvicText.setText(text);
    }

    @Override
    public void setNvicViewVisible(boolean visible) {
        nvicText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVariantLabel(String text) {
        variantText.setFloatingLabelText(text);
    }

    @Override
    public void setVariantText(String text) {
        variantText.setText(text);
    }

    @Override
    public void setVariantViewVisible(boolean visible) {
        variantText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setYearLabel(String text) {
        yearText.setFloatingLabelText(text);
    }

    @Override
    public void setYearText(String text) {
        yearText.setText(text);
    }

    @Override
    public void setYearViewFocusable(boolean focusable) {
        // Only touch-mode focusability changes here. The year click listener checks it to decide
        // whether to open the dialog.
        yearText.setFocusableInTouchMode(focusable);
    }

    @Override
    public void setYearViewVisible(boolean visible) {
        yearText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
