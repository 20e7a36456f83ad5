/*
 * Shows one embedded top-ad feature row: a description, an optional info icon and a "try" label
 * inside an info container, plus a sliding panel of purchasable options built from a FeatureGroup.
 * The panel exists only after setFeatureGroup, which fills a FeatureOptionsView and parks it one
 * screen width to the right. showOptions, hideOptions and toggleOptions slide the panel in or out
 * while fading the info container the opposite way. The panel counts as open only when its
 * translationX is exactly zero. Picking an option passes it to the registered listener, and
 * picking or cancelling closes the panel.
 */
package com.ebay.app.embeddedtopad.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.models.FeatureGroup;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.options.FeatureOptionsView;
import com.ebay.app.featurePurchase.views.options.OptionSelectedListener;

public class EmbeddedTopAdFeatureView extends FrameLayout {

    private TextView descriptionView;
    private TextView tryTopAdView;

    private FeatureGroup featureGroup;
    private FrameLayout optionsContainer;
    private FeatureOptionsView optionsView;

    private OnEmbeddedFeatureClickListener featureClickListener;
    private View featureInfoContainer;
    private ImageView infoIcon;

    public EmbeddedTopAdFeatureView(Context context) {
        this(context, null);
    }

    public EmbeddedTopAdFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmbeddedTopAdFeatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (tryTopAdView != null && descriptionView != null && infoIcon != null) {
            // Shrink the description when it would overlap the "try" label
            int totalWidth = descriptionView.getMeasuredWidth() + infoIcon.getMeasuredWidth();
            // The limit is the screen width in pixels, minus a 16dp margin and the measured width
            // of the try label; this view's own measure spec plays no part.
            int maxAllowedWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(16) - tryTopAdView.getMeasuredWidth();
            if (totalWidth >= maxAllowedWidth) {
                // The overflow is taken off twice, so the description ends up narrower than an
                // exact fit. Example: a 300 px description and a 40 px icon give 340; a 1080 px
                // screen at density 3, minus 48 px and a 720 px label, gives 312; the overflow of
                // 28 sets the max width to 300 - 56 = 244 px.
                int finalWidth = descriptionView.getMeasuredWidth() - (totalWidth - maxAllowedWidth) * 2;
                descriptionView.setMaxWidth(finalWidth);
            }
        }
        // Every measure pass closes an open panel; hideOptions does nothing when the panel is
        // hidden or not yet built.
        hideOptions();
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the screen width, so a hidden panel is moved to the new off-screen
        // position; an open panel sits at zero and needs no change.
        resetOptionsPosition();
    }

    private void resetOptionsPosition() {
        if(optionsView != null && !isOptionsVisible()) {
            optionsView.setTranslationX(getScreenWidth());
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this FrameLayout and the
        // returned topView is this view itself.
        View topView = inflater.inflate(R.layout.embedded_top_ad_feature_item_view, this, true);

        featureInfoContainer = topView.findViewById(R.id.feature_info_container);
        optionsContainer = (FrameLayout) topView.findViewById(R.id.options_stub);
        descriptionView = (TextView) featureInfoContainer.findViewById(R.id.feature_description);
        infoIcon = (ImageView) featureInfoContainer.findViewById(R.id.feature_info);
        tryTopAdView = (TextView) featureInfoContainer.findViewById(R.id.try_top_ad);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // This uses density, the logical density, not the physical xdpi. At density 3.0,
        // 16dp becomes 48 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    public void setFeatureGroup(FeatureGroup featureGroup) {
        this.featureGroup = featureGroup;
        setupOptions();
    }

    /**
     * featureGroup must be set and non-null. A feature with both an option label and a price
     * becomes a regular option, and one with an extra option is also added as an extra, so a
     * single feature can appear twice. Each call builds and adds a new options view, and the field
     * then refers to the newest one.
     */
    protected void setupOptions() {
        Context context = getContext();
        optionsView = new FeatureOptionsView(context);
        for(PurchasableFeature feature : featureGroup.getFeatures()) {
            if (feature.getOptionLabel() != null && feature.getOptionPrice() != null) {
                optionsView.addOption(feature);
            }
            if(feature.getExtraOption() != null){
                optionsView.addExtraOption(feature);
            }
        }

        optionsContainer.addView(optionsView);
        // Starts the panel one screen width to the right, so it is off screen and isOptionsVisible
        // reports false until it slides in.
        optionsView.setTranslationX(getScreenWidth());
        setupClickListenerOnOptionsContainer(optionsView);
    }

    public FrameLayout getOptionContainer() {
        return optionsContainer;
    }

    /**
     * Both outcomes close the panel; only an actual pick reaches featureClickListener, and only
     * when one has been set.
     */
    private void setupClickListenerOnOptionsContainer(final FeatureOptionsView optionsView) {
        optionsView.setOnOptionSelectedListener(new OptionSelectedListener() {
            @Override
            public void onOptionSelected(PurchasableFeature feature) {
                if (featureClickListener != null) {
                    featureClickListener.onFeatureClicked(feature);
                }
                hideOptions();
            }

            @Override
            public void onSelectionCancelled() {
                hideOptions();
            }
        });
    }

    public void hideOptions() {
        if (isOptionsVisible()) {
            slideOptionsOut();
            fadeDetailsIn();
        }
    }

    public void showOptions() {
        if (!isOptionsVisible()) {
            slideOptionsIn();
            fadeDetailsOut();
        }
    }

    public boolean isOptionsVisible() {
        // While a slide is running, the translation lies between its end values, so the panel
        // counts as hidden until it lands exactly on zero.
        return optionsView != null && optionsView.getTranslationX() == 0;
    }

    private void slideOptionsIn() {
        animateOptionsTranslation(getScreenWidth(), 0);
    }

    private void slideOptionsOut() {
        animateOptionsTranslation(0, getScreenWidth());
    }

    /**
     * Reads the default display's size on every call, so the value follows rotation.
     */
    private int getScreenWidth() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    private void animateOptionsTranslation(float fromTranslationX, float toTranslationX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(optionsView, FeatureOptionsView.TRANSLATION_X, fromTranslationX, toTranslationX);
        // The slide and the fade share one duration resource, so they finish together.
        animator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        animator.start();
    }

    private void fadeDetailsOut() {
        animateDetailsAlpha(1, 0);
    }

    private void fadeDetailsIn() {
        animateDetailsAlpha(0, 1);
    }

    private void animateDetailsAlpha(float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(featureInfoContainer, ALPHA, from, to);
        animator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        animator.start();
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void toggleOptions() {
        if (!isOptionsVisible()) {
            showOptions();
        } else {
            hideOptions();
        }
    }

    public void setOnInfoClickListener(View.OnClickListener infoClickListener) {
        infoIcon.setOnClickListener(infoClickListener);
    }

    public void setOnEmbeddedFeatureClickListener(OnEmbeddedFeatureClickListener featureClickListener) {
        this.featureClickListener = featureClickListener;
    }

    public void showInfoIcon() {
        infoIcon.setVisibility(VISIBLE);
    }

    public void hideInfoIcon() {
        infoIcon.setVisibility(GONE);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // A disabled row is drawn at 40 percent opacity, and that alpha covers the whole view,
        // options panel included.
        this.setAlpha(enabled? 1.0f: 0.4f);
        super.setEnabled(enabled);
    }
}
