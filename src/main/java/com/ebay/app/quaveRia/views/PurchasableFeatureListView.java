/*
 * Lays out one PurchasableFeatureView per feature group in a vertical list and turns their checked
 * states into an ad order. getOrderedFeatures returns every checked feature. getPurchasedFeatures
 * and getTotal skip features that FeatureRules counts as already included in the ad. When a
 * feature view reports a toggle through FeatureToggleListener, same-named features in other groups
 * are enabled or disabled, and the purchased list is sent to the FeatureListener. A tooltip can
 * also be requested once per feature per ad. While attached, the view also listens for
 * FeatureToggleEvent to select a feature's group, and setAd has to come before toggles, because
 * those paths call ad.getId() without a null check.
 */
package com.ebay.app.quaveRia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.zentalia.FeatureListener;
import app.zentalia.FeatureToggleListener;
import app.zentalia.SupportedFeatureListener;

import app.feature.formatting.FeatureRules;
import app.feature.formatting.FeatureTooltipStateProvider;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableFeatureSet;
import com.ebay.app.quaveRia.models.SupportedFeature;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import featureevents.FeatureToggleEvent;

public class PurchasableFeatureListView extends LinearLayout implements FeatureToggleListener {
    /**
     * Holds only feature views, in the order they were added; dividers are children of the layout
     * but are not in this list, so these indices differ from child indices.
     */
    private List<PurchasableFeatureView> featureViews = new ArrayList<>();
    private FeatureListener adOrderChangedListener;
    private SupportedFeatureListener featureWithTooltipClickListener;
    private Ad ad;
    private FeatureTooltipStateProvider tooltipStateProvider;

    public PurchasableFeatureListView(Context context) {
        this(context, null);
    }

    public PurchasableFeatureListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableFeatureListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
    }

    private void updateFeatureView(PurchasableFeature feature) {
        // Only the first group that contains the feature is selected, and if no group contains it,
        // nothing changes.
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);

            if (featureView.getFeatureGroup().contains(feature)) {
                featureView.selectIfEnabled();
                return;
            }
        }
    }

    private void registerEventBus() {
        // The guard matters because EventBus throws when an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFeatureToggled(PurchasableFeature feature, boolean toggleState) {
        // Other views are updated before the listener is told, and the purchased list sent to it
        // is read from the current checked states.
        updateOtherFeatureViews(feature, toggleState);
        notifyAdOrderChanged();
        if (toggleState) {
            SupportedFeature supportedFeature = new FeatureRules().getSupportedFeature(feature);
            if(tooltipStateProvider!=null) {
                // Shown tooltips are tracked per ad id, and a null list is treated as empty, so
                // the first tooltip for an ad starts a new list.
                List<PurchasableFeature> menuItemsWithTooltipsShown = tooltipStateProvider.getTooltipsShown(ad.getId());
                if (menuItemsWithTooltipsShown == null) {
                    menuItemsWithTooltipsShown = new ArrayList<>();
                }
                boolean shouldShowTooltip = new FeatureRules().shouldShowTooltip(feature, ad);
                // A tooltip fires only when the rules allow it and this feature is not yet
                // recorded for the ad. Adding the feature and saving the list makes it show once,
                // and the tooltip listener must already be set whenever a state provider is set.
                if (shouldShowTooltip && !menuItemsWithTooltipsShown.contains(feature)) {
                    featureWithTooltipClickListener.onSupportedFeature(supportedFeature);
                    menuItemsWithTooltipsShown.add(feature);
                    tooltipStateProvider.onTooltipsShown(ad.getId(), menuItemsWithTooltipsShown);
                }
            }
        }
    }

    public void inflateDivider(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The divider becomes a child of this layout but is not added to featureViews, so it is
        // not counted by getFeatureGroupCount.
        inflater.inflate(R.layout.basic_divider, this, true);
    }

    public void addFeatureView(PurchasableFeatureView view) {
        addView(view);
        featureViews.add(view);
    }

    public void removeFeatureViews() {
        for (PurchasableFeatureView view : featureViews) {
            view.setOnInfoClickListener(null);
            view.setOnFeatureCheckedChangedListener(null);
        }

        featureViews.clear();
        // Clearing the list and removing all children also drops any dividers.
        removeAllViews();
    }

    public int[] getFeatureLocation(SupportedFeature supportedFeature) {
        // Holds the x and y from getLocationOnScreen. It stays {0, 0} when no feature matches or
        // the match has a toolTipLayout of -1.
        int[] location = new int[2];
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            for(PurchasableFeature feature : featureView.getFeatureGroup().list()){
                if ( (feature != null)
                        && supportedFeature.apiName.equals(feature.getName()) ) {
                    // The name comparison expects supportedFeature.apiName to be non-null, and
                    // null entries in a group are skipped.
                    SupportedFeature featureWithToolTip = new FeatureRules().getSupportedFeature(feature);
                    if (featureWithToolTip.toolTipLayout != -1) {
                        // the logic to place the tool tip above the feature item
                        DisplayMetrics metrics = AppInstance2.getInstance().getResources().getDisplayMetrics();
                        featureView.getLocationOnScreen(location);
                        // The y value is moved up by half the screen height plus a quarter of the
                        // view height. For example, a 1920 px screen and a 200 px view at y 1500
                        // gives 1500 - (960 + 50) = 490, using integer division.
                        location[1] -= ((metrics.heightPixels / 2) + featureView.getHeight() / 4);
                        // The break only leaves the inner loop, so a later matching group
                        // overwrites the location.
                        break;
                    }
                }
            }
        }
        return location;
    }

    public PurchasableFeatureView getFeatureView(int index) {
        return featureViews.get(index);
    }

    public int getFeatureGroupCount() {
        return featureViews.size();
    }

    public List<PurchasableFeatureSet> getFeatureGroups() {
        List<PurchasableFeatureSet> featureGroups = new ArrayList<>();

        for (PurchasableFeatureView view : featureViews) {
            featureGroups.add(view.getFeatureGroup());
        }

        return featureGroups;
    }

    public List<PurchasableFeature> getOrderedFeatures() {
        List<PurchasableFeature> orderedFeatures = new ArrayList<>();

        // Features come out in group order, with at most one per group.
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);

            if (featureView.isFeatureChecked()) {
                PurchasableFeature checkedFeature = featureView.getCheckedFeature();

                if (checkedFeature != null) {
                    orderedFeatures.add(checkedFeature);
                }
            }
        }

        return orderedFeatures;
    }

    /**
     * Returns the checked features that are not already included for the ad.
     */
    public List<PurchasableFeature> getPurchasedFeatures() {
        List<PurchasableFeature> purchasedFeatures = new ArrayList<>();
        FeatureRules rules = new FeatureRules();
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            PurchasableFeature checkedFeature = featureView.getCheckedFeature();

            // A feature counts only when it is non-null and the view reports it as checked.
            if (checkedFeature != null && featureView.isFeatureChecked()) {
                if (!rules.isIncludedInAd(checkedFeature, ad)) {
                    purchasedFeatures.add(checkedFeature);
                }
            }
        }

        return purchasedFeatures;
    }

    public BigDecimal getTotal() {
        // Starts from a zero with the shared scale. For example, checked features of 2.50 and
        // 4.00, where the 4.00 one is already included in the ad, give 2.50.
        BigDecimal total = AppFormatUtils.zeroWithScale();

        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            PurchasableFeature checkedFeature = featureView.getCheckedFeature();
            FeatureRules rules = new FeatureRules();
            if (checkedFeature != null && featureView.isFeatureChecked()) {
                if (!rules.isIncludedInAd(checkedFeature, ad)) {
                    total = total.add(checkedFeature.getAmount());
                }
            }
        }

        return total;
    }

    public void notifyAdOrderChanged() {
        if (adOrderChangedListener != null) {
            // The listener receives only the features still to be paid for, not every checked
            // feature.
            adOrderChangedListener.onFeaturesReceived(ad.getId(),getPurchasedFeatures());
        }

    }

    public void setAd(Ad ad){
        this.ad = ad;
    }

    public void setFeatureTooltipStateProvider(FeatureTooltipStateProvider tooltipStateProvider){
        this.tooltipStateProvider = tooltipStateProvider;
    }

    /**
     * Update all other existing feature views in this ListView,
     * except the one with the feature that's toggled, so that
     * they become enabled/disabled depending on the feature toggle state
     * @param toggledFeature Toggled feature
     */
    public void updateOtherFeatureViews(PurchasableFeature toggledFeature, boolean toggleState) {
        List<PurchasableFeatureSet> featureGroups = getFeatureGroups();

        for (int i = 0; i < featureGroups.size(); i++) {
            // Index i lines up with featureViews because getFeatureGroups builds its list from
            // that list in the same order.
            PurchasableFeatureView featureView = getFeatureView(i);
            PurchasableFeatureSet group = featureView.getFeatureGroup();

            /**
             * For every view group that does not contain the toggled feature,
             * look for another feature with the same name as the toggled one,
             * and if found, update the view's enabled state
             */
            if (!group.contains(toggledFeature)) {
                for (PurchasableFeature feature : group.list()) {
                    // Matching is by name, and the identity check skips the toggled object itself.
                    // Checking a feature named the same in two groups disables the other group's
                    // view, and unchecking it enables that view again, with only the first match
                    // per group counting.
                    if ((feature != null) && feature.getName().equals(toggledFeature.getName())
                            && feature != toggledFeature) {
                        featureView.setEnabledAdFeatureView(!toggleState);
                        break;
                    }
                }
            }
        }
    }

    public void setOnAdOrderChangedListener(FeatureListener l) {
        adOrderChangedListener = l;
    }
    public void setOnFeatureWithTooltipClickedListener(SupportedFeatureListener l) {
        featureWithTooltipClickListener = l;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeatureToggleEvent event) {
        // Events for other ads are ignored, and so are all events until setAd is called.
        if (ad != null && ad.getId().equals(event.getAdId())) {
            updateFeatureView(event.getFeature());
        }
    }
}
