/*
 * Shows one purchasable feature row with a checkbox, name, price, description, discount and info
 * icon, and handles either a lone feature or a set of options. setFeatureGroup must run before
 * most other calls. For a lone feature, a listener on the checkbox records the checked feature and
 * notifies. For a set, a FeatureOptionSelector is built into the options stub and parked one
 * screen width to the right; it slides in and out while the info container fades the other way.
 * Picking an option records it, checks the box, notifies, rebinds the name and price, then
 * collapses.
 */
package com.ebay.app.quaveRia.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.zentalia.FeatureToggleListener;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableFeatureSet;
import com.ebay.app.quaveRia.models.SupportedFeature;

import app.purchase.ui.FeatureOptionListener;
import app.purchase.ui.FeatureOptionSelector;

import app.feature.formatting.FeatureRules;
import app.feature.formatting.FeatureTextFormatter;

/**
 * A widget to display a checkbox, price and name, also allows revealing more options or features to
 * be purchased
 */
public class PurchasableFeatureView extends FrameLayout {

    /**
     * Made non-clickable in inflateLayout, so its state changes only through toggleSelection,
     * setChecked or selectIfEnabled.
     */
    private CheckBox mCheckBox;
    private PurchasableFeatureSet mFeatureGroup;
    private TextView mPriceText;
    private TextView mNameText;
    private TextView mDescriptionText;
    private View mDiscountView;
    private ImageView mInfoIcon;
    private FrameLayout mOptionsStub;
    private View mInfoContainer;
    /**
     * Null while nothing is chosen. The checkbox listener sets it for a lone feature; for a set
     * the option listener sets it and resetSelection clears it.
     */
    private PurchasableFeature mCheckedFeature;
    /**
     * Created only when setupFeatureGroup sees a group whose size is not 1, so it stays null until
     * such a group is set.
     */
    private FeatureOptionSelector mOptionsContainer;
    private FeatureToggleListener mFeatureCheckedListener;

    public PurchasableFeatureView(Context context) {
        this(context, null);
    }

    public PurchasableFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Moves the container from the right screen edge to 0; isOptionsShown reports true only once
     * the animation reaches 0.
     */
    private void slideInOptions() {
        float deviceWidth = AppFormatUtils.getScreenWidth(getContext());
        animateTranslationX(deviceWidth, 0);
    }

    private void slideOutOptions() {
        float deviceWidth = AppFormatUtils.getScreenWidth(getContext());
        animateTranslationX(0, deviceWidth);
    }

    /**
     * Both slide directions use the same duration resource as the info fade, so slide and fade run
     * in step.
     */
    private void animateTranslationX(float from, float to) {
        Resources res = getResources();

        ObjectAnimator animator = ObjectAnimator.ofFloat(mOptionsContainer, View.TRANSLATION_X, from, to);
        animator.setDuration(res.getInteger(R.integer.feature_selector_duration));
        animator.start();
    }

    /**
     * Update the text label for this feature
     *
     * @param feature - the feature the update name for.
     * @see PurchasableFeatureView#setName(String)
     */
    private void updateFeatureLabel(PurchasableFeature feature) {
        // With a description the label is compact and hides options; without one it shows options
        // at full length.
        boolean hasDescription = !TextUtils.isEmpty(feature.getOptionDescription());

        if (hasDescription) {
            bindFeatureName(feature, false, true);
        } else {
            bindFeatureName(feature, true, false);
        }
    }

    /**
     * Update the name (with description) of this feature
     *
     * @param feature     - the feature to update
     * @param showOptions - passed on to the label formatter
     * @param compact     - passed on to the label formatter
     */
    private void bindFeatureName(PurchasableFeature feature, boolean showOptions, boolean compact) {
        // A new FeatureRules and formatter are built on each call; neither is kept between calls.
        FeatureRules featureRules = new FeatureRules();
        SupportedFeature supportedFeature = featureRules.getSupportedFeature(feature);
        FeatureTextFormatter formatter = new FeatureTextFormatter(getContext());
        String updatedName = formatter.buildFeatureLabel(showOptions, compact, feature, supportedFeature);
        setName(updatedName);
    }

    private void bindDefaultFeatureName() {
        // The first feature names the row while nothing is chosen, so the group must be non-empty
        // here.
        PurchasableFeature defaultFeature = mFeatureGroup.get(0);
        bindFeatureName(defaultFeature, false, false);
    }

    private void bindGroupPrice() {
        FeatureTextFormatter formatter = new FeatureTextFormatter(getContext());
        // Shows a range across the whole group, used while no option is chosen; bindFeaturePrice
        // replaces it with a single price.
        String price = formatter.formatPriceRange(mFeatureGroup);
        setPrice(price);
    }

    private void bindFeaturePrice(PurchasableFeature feature) {
        FeatureTextFormatter formatter = new FeatureTextFormatter(getContext());
        String price = formatter.formatItemPrice(feature);
        setPrice(price);
    }

    public void setName(String name) {
        // A colon is always appended, so callers pass the bare name: "Top Ad" is shown as "Top
        // Ad:".
        mNameText.setText(name + ":");
    }

    public void setPrice(String formattedPrice) {
        mPriceText.setText(formattedPrice);
    }

    public void setDescription(String description) {
        mDescriptionText.setText(description);
    }

    /**
     * Toggles the visibility of the feature or options, depending if it is a group or single feature
     */
    public void toggleSelection() {
        // An empty group also counts as multiple, while a null group falls through to toggling the
        // checkbox.
        boolean multipleFeatures = mFeatureGroup != null && mFeatureGroup.size() != 1;

        if (multipleFeatures) {
            // Hidden with a choice made clears the choice without opening. Hidden with nothing
            // chosen slides the options in. Shown slides them out. So on a checked set, the first
            // tap unchecks and the second opens.
            boolean showingFeatureOptions = isOptionsShown();

            if (!showingFeatureOptions) {
                if (mCheckedFeature != null) {
                    resetSelection();
                    mOptionsContainer.clearSelections();
                } else {
                    expandOptions();
                }
            } else {
                collapseOptions();
            }

        } else {
            // Fires the listener set in setupFeatureGroup, which records the feature and notifies.
            mCheckBox.toggle();
        }
    }

    private boolean isOptionsShown() {
        // Exact comparison: any value other than 0, such as mid-slide or parked off-screen, counts
        // as hidden. Needs a non-null container.
        return mOptionsContainer.getTranslationX() == 0.0f;
    }

    protected void resetSelection() {
        // A set has no checkbox listener, so setChecked(false) sends nothing; notifyAllUnselected
        // then reports false for every feature, and the default name and price range return.
        mCheckedFeature = null;
        setChecked(false);
        notifyAllUnselected();
        bindDefaultFeatureName();
        bindGroupPrice();
    }

    public void setDiscountPrice(String price) {
        // The discount child views are looked up on each call rather than cached.
        TextView priceView = (TextView) mDiscountView.findViewById(R.id.discount_price);
        priceView.setText(price);
    }

    public void setDiscountPercentage(String percentage) {
        TextView percentageView = (TextView) mDiscountView.findViewById(R.id.discount_percentage);
        percentageView.setText(percentage);
    }

    /**
     * Returns the checked feature, or null if no feature is checked
     *
     * @return the checked feature, or null if no feature is checked
     */
    public PurchasableFeature getCheckedFeature() {
        return mCheckedFeature;
    }

    public PurchasableFeatureSet getFeatureGroup() {
        return mFeatureGroup;
    }

    public void setFeatureGroup(PurchasableFeatureSet featureGroup) {
        mFeatureGroup = featureGroup;
        // Rebuilds the checkbox listener and options container but leaves mCheckedFeature as it
        // was.
        setupFeatureGroup();
    }

    public void selectIfEnabled() {
        if (isEnabled()) {
            // For a lone feature this fires the listener and notifies. For a set it only checks
            // the box, leaving mCheckedFeature null.
            setChecked(true);
        }
    }

    /**
     * Highlights the given feature in the options container of a feature group
     *
     * @param feature - the feature to show the selection for
     */
    public void showOptionsFor(PurchasableFeature feature) {
        // Only calls selectFeature on the options container, so a multi-feature group must have
        // been set first.
        mOptionsContainer.selectFeature(feature);
    }

    public void clearFeatureCheckedListener() {
        // With no listener, both notify methods send nothing.
        mFeatureCheckedListener = null;
    }

    public void hideCheckBox() {
        mCheckBox.setVisibility(GONE);
    }

    public void hideDiscount() {
        mDiscountView.setVisibility(GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The screen width may have changed, so move the hidden options container to the new width
        realignOptions();
    }

    private void realignOptions() {
        // Only a hidden container is moved to the new width. A shown one sits at 0, which does not
        // depend on width.
        if (mOptionsContainer != null && !isOptionsShown()) {
            float screenWidth = AppFormatUtils.getScreenWidth(getContext());
            mOptionsContainer.setTranslationX(screenWidth);
        }
    }

    public void hideInfoIcon() {
        mInfoIcon.setVisibility(GONE);
    }

    protected void collapseOptions() {
        // The guard stops a slide-out from starting when the options are already hidden.
        if (isOptionsShown()) {
            slideOutOptions();
            fadeInInfo();
        }
    }

    private void fadeInInfo() {
        animateInfoAlpha(0, 1.0f);
    }

    private void fadeOutInfo() {
        animateInfoAlpha(1.0f, 0);
    }

    /**
     * The alpha animation targets the whole info container, fading name, price and checkbox
     * together.
     */
    private void animateInfoAlpha(float from, float to) {
        Resources res = getResources();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mInfoContainer, View.ALPHA, from, to);
        alphaAnimator.setDuration(res.getInteger(R.integer.feature_selector_duration));
        alphaAnimator.start();
    }

    protected void setupFeatureGroup() {
        Context context = getContext();

        // Drops any earlier options container, so calling setFeatureGroup again does not stack
        // selectors.
        mOptionsStub.removeAllViews();
        if (mFeatureGroup.size() == 1) {
            final PurchasableFeature singleFeature = mFeatureGroup.get(0);

            // The listener captures this one feature, so later checkbox changes always refer to
            // it.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Record the checked feature
                    mCheckedFeature = isChecked ? singleFeature : null;

                    if (mCheckedFeature != null) {
                        notifyFeatureSelected(singleFeature);
                    } else {
                        notifyAllUnselected();
                    }
                }
            });
        } else {
            // Removes a listener left by an earlier lone feature, so setChecked on a set triggers
            // no checkbox notifications.
            mCheckBox.setOnCheckedChangeListener(null);
            // Build the options container because this is a set
            mOptionsContainer = new FeatureOptionSelector(context);

            for (PurchasableFeature feature : mFeatureGroup.list()) {
                // A feature with both duration and unit is added plainly, one with an option id is
                // added with a caption, a feature with both is added twice, and one with neither
                // is not shown.
                boolean hasDuration = feature.getDuration() != null && feature.getDurationUnit() != null;

                if (hasDuration) {
                    mOptionsContainer.addFeature(feature);
                }

                if (feature.getOptionId() != null) {
                    mOptionsContainer.addFeatureWithCaption(feature);
                }
            }

            mOptionsStub.addView(mOptionsContainer);
            // Parked one screen width to the right, which isOptionsShown reads as hidden until
            // expandOptions runs.
            mOptionsContainer.setTranslationX(AppFormatUtils.getScreenWidth(context));
            setupClickListenerOnOptionsContainer(mOptionsContainer);
        }
    }

    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.promote_feature_item_view, this, true);

        // Grab a reference to the feature info container.
        mInfoContainer = rootView.findViewById(R.id.feature_info_container);

        mOptionsStub = (FrameLayout) rootView.findViewById(R.id.options_stub);
        mNameText = (TextView) mInfoContainer.findViewById(R.id.feature_name);
        mPriceText = (TextView) mInfoContainer.findViewById(R.id.feature_price);
        mDescriptionText = (TextView) mInfoContainer.findViewById(R.id.feature_description);
        mInfoIcon = (ImageView) mInfoContainer.findViewById(R.id.feature_info);
        mDiscountView = rootView.findViewById(R.id.feature_discount);

        mCheckBox = (CheckBox) mInfoContainer.findViewById(R.id.feature_checkbox);
        // Taps therefore reach the parent view instead of flipping the box directly.
        mCheckBox.setClickable(false);

        Drawable compatDrawable = CompoundButtonCompat.getButtonDrawable(mCheckBox);
        Drawable checkedDrawable;
        if (compatDrawable != null) {
            // Mutating gives this checkbox its own drawable state, so the tint below does not
            // reach other users of the same drawable.
            compatDrawable.mutate();
            checkedDrawable = compatDrawable;
        } else {
            // Fallback icon when the checkbox reports no button drawable.
            checkedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_24dp).mutate();
        }
        mCheckBox.setButtonDrawable(checkedDrawable);
        ColorStateList stateList = ContextCompat.getColorStateList(getContext(), R.color.accent_primary_control_selector);
        // The tint list colours the box per state, for example checked and disabled.
        CompoundButtonCompat.setButtonTintList(mCheckBox, stateList);
    }

    public void setOnInfoClickListener(OnClickListener listener) {
        mInfoIcon.setOnClickListener(listener);
    }

    protected void expandOptions() {
        if (!isOptionsShown()) {
            slideInOptions();
            fadeOutInfo();
        }
    }

    private void setupClickListenerOnOptionsContainer(FeatureOptionSelector container) {
        container.setOnOptionSelectedListener(new FeatureOptionListener() {
            @Override
            public void onFeatureSelected(PurchasableFeature feature) {
                // Order matters: record, check, report false for all, then true for the pick, so
                // the listener ends with only that feature on.
                mCheckedFeature = feature;
                setChecked(true);
                notifyAllUnselected();
                notifyFeatureSelected(feature);

                // Tell the user that this has been checked by updating name and price labels
                updateFeatureLabel(feature);
                bindFeaturePrice(feature);

                collapseOptions();
            }

            @Override
            public void onCancel() {
                // Cancel only slides out; any earlier choice and its labels stay.
                collapseOptions();
            }
        });
    }

    private void notifyFeatureSelected(PurchasableFeature selectedFeature) {
        if (mFeatureCheckedListener != null) {
            mFeatureCheckedListener.onFeatureToggled(selectedFeature, true);
        }
    }

    private void notifyAllUnselected() {
        if (mFeatureCheckedListener != null) {
            // Sends one false callback per feature in the group, including any that was never
            // selected.
            for (PurchasableFeature feature : getFeatureGroup().list()) {
                mFeatureCheckedListener.onFeatureToggled(feature, false);
            }
        }
    }

    /**
     * Set the state of the checkbox, where checked == true, otherwise false
     *
     * @param checked - whether to check the checkbox
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setEnabledAdFeatureView(boolean enabled) {
        Resources res = getResources();
        PurchasableFeature feature = getFeatureGroup().get(0);
        FeatureRules rules = new FeatureRules();

        int nameTextColor;
        int priceTextColor;
        // A primary feature keeps primary text colours even when disabled, though setEnabled still
        // dims the whole row to 0.4 alpha.
        if (enabled || rules.isPrimaryFeature(feature)) {
            nameTextColor = res.getColor(R.color.textPrimaryLightBackground);
            priceTextColor = res.getColor(R.color.textPrimaryLightBackground);
        } else {
            nameTextColor = res.getColor(R.color.textSecondaryLightBackground);
            priceTextColor = nameTextColor;
        }

        mCheckBox.setEnabled(enabled);
        mInfoIcon.setEnabled(enabled);
        // Calls the override below, which sets the alpha before the base enabled state.
        setEnabled(enabled);
        mNameText.setTextColor(nameTextColor);
        mNameText.setTypeface(null, Typeface.BOLD);
        mPriceText.setTextColor(priceTextColor);

        if (mOptionsContainer != null) {
            mOptionsContainer.setEnabled(enabled);
        }
    }

    /**
     * Sets if the feature should be drawn greyed out (disabled) to the user
     *
     * @param enabled - true to display enabled, otherwise will be disabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Set the alpha according to the enabled status
        setAlpha(enabled ? 1.0f : 0.4f);

        // Alpha is 1.0 when enabled and 0.4 when disabled, applied to the whole row including
        // options.
        super.setEnabled(enabled);
    }

    /**
     * Sets the listener to anticipate interaction with the checkbox via a checked state change.
     *
     * @param listener - the callback for when the checkbox checked state changes
     */
    public void setOnFeatureCheckedChangedListener(FeatureToggleListener listener) {
        mFeatureCheckedListener = listener;
    }

    public boolean isFeatureChecked() {
        // Reads the checkbox itself, so for a set after selectIfEnabled this is true while
        // getCheckedFeature still returns null.
        return mCheckBox.isChecked();
    }

    public void showDiscount() {
        mDiscountView.setVisibility(VISIBLE);
    }

    public void showInfoIcon() {
        mInfoIcon.setVisibility(VISIBLE);
    }
}
