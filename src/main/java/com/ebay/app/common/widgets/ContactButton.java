/*
 * Builds a centered horizontal button from an icon, a title and an indeterminate progress bar,
 * inflated in the three-argument constructor that the other constructors chain to. The progress
 * bar drives the other two views: showProgressBar and hideProgressBar set the bar first, then
 * recompute icon and title, so both stay hidden while the bar is visible. setImageDrawable and
 * setText recompute only their own view, and setColor tints all three together.
 */
package com.ebay.app.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ebay.app.R;
import com.velderex.uicomponents.views.ProgressBarView;

public class ContactButton extends LinearLayout implements ProgressBarView {
    private ImageView icon;
    private TextView title;
    private ProgressBar progressBar;
    /**
     * Left margin in pixels given to the title once an image is set, read from the imagePadding
     * attribute and 0 when that attribute is absent.
     */
    private int imagePadding;

    public ContactButton(Context context) {
        this(context, null);
    }

    private void updateIconVisibility() {
        // The icon shows only when a drawable is set and the progress bar is not showing.
        // Only the progress bar's own visibility is checked, not its ancestors'.
        icon.setVisibility(icon.getDrawable() != null && progressBar.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    private void updateTitleVisibility() {
        // The title shows only with non-empty text (null counts as empty) and the bar not visible.
        title.setVisibility(!TextUtils.isEmpty(title.getText()) && progressBar.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    @SuppressLint("NewApi")
    private void setBarColor(int color) {
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        // With no indeterminate drawable the color is dropped, so nothing is tinted.
        if(progressDrawable != null){
            progressDrawable.setTint(color);
        }
    }

    @Override
    public void hideProgressBar() {
        // The progress bar's visibility must change first, because both update methods read
        // progressBar.getVisibility().
        progressBar.setVisibility(GONE);
        updateIconVisibility();
        updateTitleVisibility();
    }

    public void setColor(int color) {
        icon.setColorFilter(color);
        title.setTextColor(color);
        setBarColor(color);
    }

    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        LinearLayout.LayoutParams params = (LayoutParams) title.getLayoutParams();
        // The margin goes into the title's existing params object and is applied even when
        // drawable is null.
        params.setMargins(imagePadding, 0, 0, 0);
        updateIconVisibility();
    }

    public void setProgressBarColor(int color){
        setBarColor(color);
    }

    public void setProgressBarColorRes(int colorRes){
        // Resolves the resource id to a color int before tinting.
        setProgressBarColor(androidx.core.content.ContextCompat.getColor(getContext(), colorRes));
    }

    public void setText(int textRes) {
        title.setText(textRes);
        updateTitleVisibility();
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
        updateIconVisibility();
        updateTitleVisibility();
    }

    public ContactButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ContactButton);
        imagePadding = attributeArray.getDimensionPixelSize(R.styleable.ContactButton_imagePadding, 0);
        // The TypedArray is released right after its single value is read.
        attributeArray.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.contact_button, this, true);
        // The inflated layout must use these ids and contact_button_progress_bar, or the fields
        // stay null and the update methods fail.
        icon = (ImageView) findViewById(android.R.id.icon);
        title = (TextView) findViewById(android.R.id.title);
        // The title stays hidden until setText gives it non-empty text.
        title.setVisibility(GONE);
        progressBar = (ProgressBar) findViewById(R.id.contact_button_progress_bar);
    }
}
