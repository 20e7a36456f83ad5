/*
 * Gender picker with a male and a female radio button and a two-colour title, driven by a
 * GenderSelectionPresenter through the View2 callbacks. init inflates the layout, finds the
 * buttons, builds the title, then creates the presenter and calls initialize. The view exposes the
 * selection through isMaleSelected and isFemaleSelected and sets it through selectMale and
 * selectFemale. It can show or hide itself as a whole, and it tells the presenter whenever its
 * window stops being visible.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;

import z7.GenderSelectionPresenter;

public class GenderSelectionView extends LinearLayout implements GenderSelectionPresenter.View2 {

    private GenderSelectionPresenter presenter;

    private RadioButton maleButton;
    private RadioButton femaleButton;

    public GenderSelectionView(Context context) {
        super(context);
        init(context);
    }

    public GenderSelectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    @Override
    public boolean isMaleSelected() {
        return maleButton.isChecked();
    }

    @Override
    public boolean isFemaleSelected() {
        return femaleButton.isChecked();
    }

    @Override
    public void selectMale() {
        maleButton.setChecked(true);
        // Both buttons are set explicitly so exactly one ends up checked without relying on any
        // group behaviour.
        femaleButton.setChecked(false);
    }

    @Override
    public void selectFemale() {
        maleButton.setChecked(false);
        femaleButton.setChecked(true);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gender_selection_view, this, true);
        maleButton = (RadioButton) findViewById(R.id.maleRadioButton);
        femaleButton = (RadioButton) findViewById(R.id.femaleRadioButton);
        TextView gender_title = (TextView) findViewById(R.id.title);
        // Title in the primary text color, followed by "optional" in the secondary text color
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        SpannableString title = new SpannableString(getContext().getString(R.string.GenderTitle));
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground)), 0, title.length(), 0);
        // The space between the title and "optional" carries no colour span.
        spanTxt.append(title).append(" ");
        SpannableString tip = new SpannableString(getContext().getString(R.string.optional));
        tip.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textSecondaryLightBackground)), 0, tip.length(), 0);
        spanTxt.append(tip);
        gender_title.setText(spanTxt, TextView.BufferType.SPANNABLE);

        // Created last so that any callbacks made by initialize find the buttons already set.
        presenter = new GenderSelectionPresenter(this);
        presenter.initialize();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Only INVISIBLE or GONE reach onViewHidden; becoming visible again triggers nothing.
            return;
        }

        presenter.onViewHidden();
    }

    @Override
    public void setInvisible() {
        // GONE also frees the space the view took in its parent.
        setVisibility(GONE);
    }

    @Override
    public void setVisible() {
        setVisibility(VISIBLE);
    }
}
