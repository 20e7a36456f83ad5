/*
 * Shows one purchasable listing type, or a set of its duration variants, as a checkable row. For
 * no set, or a set of one, a click toggles the check. For larger sets, a click slides a
 * ListingTypeOptionSelector in from the right while the info fades out. Picking a variant stores
 * it as checkedListingType, checks the row, shows its duration and price, and slides the selector
 * back. Each change reaches the ListingTypeCheckListener with the current checked flag. Whether
 * the selector is shown is encoded only in its X translation: 0 means shown, screen width means
 * hidden.
 */
package com.ebay.app.quaveRia.views.listingTypes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.feature.formatting.FeatureTextFormatter;
import app.listingtype.ListingTypeCheckListener;
import app.purchase.ui.ListingTypeOptionListener;
import app.purchase.ui.ListingTypeOptionSelector;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.quaveRia.models.PurchasableListingType;
import com.ebay.app.quaveRia.models.PurchasableListingTypeSet;

/**
 * View for displaying a listing type
 */
public class PurchasableListingTypeView extends FrameLayout {
    private Context context;
    private View featureInfoContainer;
    private FrameLayout optionsStub;
    private ListingTypeOptionSelector optionsView;
    private TextView nameView;
    private TextView priceView;
    private TextView descriptionView;
    private TextView durationView;
    /**
     * Null means no custom color was set. setEnabledAdListingTypeView then falls back to the
     * default.
     */
    private Integer textColor;
    /**
     * Null means the container background is left untinted.
     */
    private Integer backgroundColor;
    private ListingTypeCheckListener listingTypeCheckedListener;
    private ImageView checkbox;
    private ImageView infoIcon;

    /**
     * Drives checkbox visibility: VISIBLE when true, INVISIBLE when false.
     */
    private boolean checked = false;
    private PurchasableListingTypeSet listingTypeSet;
    /**
     * The variant actually chosen, which can differ from listingType in multi-variant sets. Null
     * when nothing is chosen.
     */
    private PurchasableListingType checkedListingType;
    private PurchasableListingType listingType;

    public PurchasableListingTypeView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.promote_listing_type_item_view, this, true);

        // Get views from the promote listing type item view.
        featureInfoContainer = rootView.findViewById(R.id.feature_info_container);
        optionsStub = rootView.findViewById(R.id.options_stub);
        nameView = featureInfoContainer.findViewById(R.id.feature_name);
        priceView = featureInfoContainer.findViewById(R.id.feature_price);
        descriptionView = featureInfoContainer.findViewById(R.id.feature_description);
        durationView = featureInfoContainer.findViewById(R.id.feature_duration);

        infoIcon = featureInfoContainer.findViewById(R.id.feature_info);
        checkbox = featureInfoContainer.findViewById(R.id.feature_checkbox);
        // The checkbox only displays state. Row clicks are handled through onFeatureClicked.
        checkbox.setClickable(false);
    }

    // Keeps the hidden options off-screen, e.g. after a configuration change
    private void updateOptionsOffset() {
        // Only a hidden selector is moved, because screen width can change after a configuration
        // change. A shown selector stays at 0.
        if (optionsView != null && !isOptionsShown()) {
            optionsView.setTranslationX(AppFormatUtils.getScreenWidth(getContext()));
        }
    }

    private void fadeInInfo() {
        animateAlpha(0.0f, 1.0f);
    }

    private void fadeOutInfo() {
        animateAlpha(1.0f, 0.0f);
    }

    private void animateAlpha(float start, float end) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(featureInfoContainer, View.ALPHA, start, end);
        // The fade length comes from the same integer resource as the slide, so both animations
        // stay in step.
        translateAnimator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        translateAnimator.start();
    }

    private void showOptions() {
        animateOptionsTranslation(AppFormatUtils.getScreenWidth(getContext()), 0.0f);
    }

    private void hideOptions() {
        animateOptionsTranslation(0.0f, AppFormatUtils.getScreenWidth(getContext()));
    }

    private void animateOptionsTranslation(float start, float end) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(optionsView, View.TRANSLATION_X, start, end);
        translateAnimator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        translateAnimator.start();
    }

    private boolean isOptionsShown() {
        // Requires optionsView to exist. A selector mid-animation sits between 0 and screen width,
        // so it counts as hidden.
        return optionsView.getTranslationX() == 0.0f;
    }

    private void setupClickListenerOnOptionsContainer(ListingTypeOptionSelector optionsContainerView) {
        optionsContainerView.setOnOptionSelectedListener(new ListingTypeOptionListener() {
            @Override
            public void onListingTypeSelected(PurchasableListingType type) {
                // The variant is stored before checking and notifying, so a listener that reads
                // getCheckedListingType sees the new choice.
                checkedListingType = type;
                setChecked(true);
                notifyCheckedChanged(type);
                showDuration(type);
                updatePriceForType(type);
                collapseOptions();
            }

            @Override
            public void onCancel() {
                collapseOptions();
            }
        });
    }

    private void updatePriceForType(PurchasableListingType type) {
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        setPrice(formatter.formatItemPrice(type));
    }

    private void updatePriceFromSet() {
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        setPrice(formatter.formatListingTypePrice(listingTypeSet));
    }

    private void showDuration(PurchasableListingType type) {
        // The duration unit names a string resource, resolved at runtime in the app package.
        String value = type.getDuration();
        String units = type.getDurationUnit();
        String displayDuration = "";
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(units)) {
            int id = context.getResources().getIdentifier(units, "string", context.getApplicationContext().getPackageName());
            // If either value is empty or the unit has no resource (id 0), the text becomes empty
            // but the view is still made visible. For example, value "7" with a unit resolving to
            // "days" yields the shown form.
            if (id != 0) {
                // Will look like: (7 days)
                displayDuration = "(" + value + " " + context.getString(id) + ")";
            }
        }

        if (durationView != null) {
            durationView.setText(displayDuration);
            durationView.setVisibility(VISIBLE);
        }
    }

    private void hideDuration() {
        // Visibility only; the old duration text stays until the next showDuration.
        durationView.setVisibility(GONE);
    }

    private void toggleChecked() {
        checked = !checked;
        updateCheckboxVisibility();
    }

    private void updateCheckboxVisibility() {
        if (checked) {
            checkbox.setVisibility(VISIBLE);
        } else {
            checkbox.setVisibility(View.INVISIBLE);
        }
    }

    private void uncheckOtherTypes() {
        if (listingTypeCheckedListener != null) {
            // Reports every type in the set as unchecked, one callback each. With a list as
            // listener, each callback sends an order update.
            for (PurchasableListingType type : listingTypeSet.list()) {
                listingTypeCheckedListener.onListingTypeChecked(type, false);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOptionsOffset();
    }

    public void hideCheckbox() {
        checkbox.setVisibility(GONE);
    }

    protected void expandOptions() {
        if (!isOptionsShown()) {
            showOptions();
            fadeOutInfo();
        }
    }

    public void onFeatureClicked() {
        // A missing set or a set of one gives a plain toggle. Otherwise, with the selector hidden,
        // a chosen variant is cleared, or the selector expands if none is chosen; with it shown,
        // the click collapses it. Example with three variants and nothing chosen: the first click
        // expands; after a variant is picked, the next click clears the selection and sends three
        // false callbacks.
        if (listingTypeSet != null && listingTypeSet.size() != 1) {
            if (!isOptionsShown()) {
                if (checkedListingType != null) {
                    clearSelection();
                    optionsView.clearSelections();
                    uncheckOtherTypes();
                } else {
                    expandOptions();
                }
            } else {
                collapseOptions();
            }
        } else {
            toggleChecked();
            if (checked) {
                checkedListingType = listingType;
            } else {
                checkedListingType = null;
            }
        }

        // Always reports the base listingType, not the chosen variant, together with the current
        // checked flag.
        notifyCheckedChanged(listingType);
    }

    protected void clearSelection() {
        checkedListingType = null;
        setChecked(false);
        hideDuration();
        // The price text reverts to the set-level price from the formatter.
        updatePriceFromSet();
    }

    public void setBackgroundColorValue(int backColor) {
        backgroundColor = backColor;
    }

    public void setTextColorValue(int textColorValue) {
        textColor = textColorValue;
    }

    public void selectIfEnabled() {
        // Disabled rows stay unchecked. Their alpha shows them as unavailable.
        if (isEnabled()) {
            setChecked(true);
        }
    }

    public PurchasableListingType getCheckedListingType() {
        return checkedListingType;
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
        updateCheckboxVisibility();
    }

    public void clearListener() {
        listingTypeCheckedListener = null;
    }

    public void setCheckedListingType(PurchasableListingType type) {
        this.checkedListingType = type;
    }

    public boolean hasOption(PurchasableListingType listingType) {
        return optionsView != null && optionsView.hasListingType(listingType);
    }

    public void setCheckedListingTypeSet(PurchasableListingType type) {
        // Requires a selector, which exists only for sets of more than one type.
        optionsView.selectListingType(type);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled rows are dimmed to 40% opacity; enabling restores full opacity.
        setAlpha(enabled ? 1.f : 0.4f);

        super.setEnabled(enabled);
    }

    public void setEnabledAdListingTypeView(boolean isEnabled) {
        Resources resources = getResources();
        int color;
        // Enabled with a custom color, the checkbox is tinted to match. Enabled without one, the
        // default name color is used and the checkbox is hidden. Disabled uses the secondary color
        // and leaves the checkbox alone.
        if (isEnabled) {
            if (textColor != null) {
                color = textColor;
                checkbox.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                color = resources.getColor(R.color.promoteFeatureNameColor);
                checkbox.setVisibility(INVISIBLE);
            }
        } else {
            color = resources.getColor(R.color.textSecondaryLightBackground);
        }

        infoIcon.setEnabled(isEnabled);
        setEnabled(isEnabled);
        nameView.setTextColor(color);
        priceView.setTextColor(color);
        descriptionView.setTextColor(color);

        if (backgroundColor != null) {
            // The tint is applied to the container's background drawable and only when a
            // background color was set.
            featureInfoContainer.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    public void setListingTypeSet(PurchasableListingTypeSet newListingTypeSet) {
        // Each new set rebuilds the selector, so an earlier selector and its selections are
        // dropped.
        listingTypeSet = newListingTypeSet;
        buildOptions();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setInfoIconVisible(boolean isVisible) {
        if (isVisible) {
            infoIcon.setVisibility(VISIBLE);
        } else {
            infoIcon.setVisibility(GONE);
        }
    }

    public void setOnInfoClickListener(View.OnClickListener onClickListener) {
        infoIcon.setOnClickListener(onClickListener);
    }

    public void setOnListingTypeCheckedChangedListener(ListingTypeCheckListener checkedListener) {
        listingTypeCheckedListener = checkedListener;
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    protected void collapseOptions() {
        if (isOptionsShown()) {
            hideOptions();
            fadeInInfo();
        }
    }

    protected void buildOptions() {
        Context context = getContext();

        optionsStub.removeAllViews();
        optionsView = null;
        // A single-type set gets no selector, which leaves optionsView null.
        if (listingTypeSet.size() == 1) {
            return;
        }

        optionsView = new ListingTypeOptionSelector(context);
        for (PurchasableListingType listingType : listingTypeSet.list()) {
            // Only variants with both a duration and a unit become options.
            if (listingType.getDuration() != null && listingType.getDurationUnit() != null) {
                optionsView.addListingType(listingType);
            }
        }

        optionsStub.addView(optionsView);
        // The selector starts off-screen to the right, which isOptionsShown reads as hidden.
        optionsView.setTranslationX(AppFormatUtils.getScreenWidth(context));
        setupClickListenerOnOptionsContainer(optionsView);
    }

    public void notifyCheckedChanged(PurchasableListingType type) {
        if (listingTypeCheckedListener != null) {
            listingTypeCheckedListener.onListingTypeChecked(type, checked);
        }
    }

}
