/*
 * Builds the rows of a purchasable-feature list for an ad and keeps each row's checked and enabled
 * state in line with the ad and the order. Features are grouped by name, with contextual names
 * first, into PurchasableFeatureSet objects; each set becomes one PurchasableFeatureView made by
 * the view factory and filled by bindFeatureView. The public render methods clear the list view
 * first, then renderFeatureList adds rows and dividers for one render type, wires the tooltip
 * listener, and ends with refreshFeatureGroups. That refresh must run after the rows exist,
 * because it walks the view's rows and mutates the caller's selected-feature list.
 */
package com.ebay.app.quaveRia.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.zentalia.ZentaLiaReportStore;
import app.zentalia.FeatureListener;
import app.zentalia.FeatureToggleListener;
import app.zentalia.PurchasableFeatureViewFactory;
import app.zentalia.SupportedFeatureListener;
import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.fragments.ToolTipDialogFragment;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableFeatureSet;
import com.ebay.app.quaveRia.models.PurchasableItem;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.ebay.app.quaveRia.models.SupportedFeature;
import featureinfo.FeatureInfoDialog;
import app.feature.formatting.FeatureRules;
import app.feature.formatting.FeatureTextFormatter;
import app.feature.formatting.FeatureTooltipStateProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no render state between calls apart from its collaborators, so each render call rebuilds
 * the list view's rows from the lists it is given.
 */
public class PurchasableFeatureRenderer {
    /**
     * FEES renders only sets whose first feature is a listing fee, STANDARD only sets whose first
     * feature is not, and ALL renders every set.
     */
    public enum FeatureRenderType {ALL, STANDARD, FEES}

    /**
     * Used to inflate dividers and the sell-faster label and to resolve strings.
     */
    private Context context;
    /**
     * Supplies the activity and fragment manager that the info and tooltip dialogs are shown with.
     */
    private Fragment fragment;
    private FeatureTextFormatter textFormatter;
    /**
     * Decides visibility, default checked state, purchase and auto-apply status for features.
     */
    private FeatureRules rules;
    private PurchasableFeatureViewFactory viewFactory;

    /**
     * Build a new renderer tied to the specified fragment
     */
    public PurchasableFeatureRenderer(Fragment fragment) {
        // Both the context and the text formatter come from the fragment's current activity, read
        // when this constructor runs.
        this(fragment, fragment.getActivity(), new FeatureRules(), new FeatureTextFormatter(fragment.getActivity()));
    }

    /**
     * Builds a renderer with the specified rules and formatter
     */
    protected PurchasableFeatureRenderer(Fragment fragment, Context context, FeatureRules rules, FeatureTextFormatter formatter) {
        this(fragment, context, new PurchasableFeatureViewFactory(context), rules, formatter);
    }

    /**
     * Builds a renderer with the specified view factory, rules and formatter
     */
    protected PurchasableFeatureRenderer(Fragment fragment, Context context, PurchasableFeatureViewFactory viewFactory, FeatureRules rules, FeatureTextFormatter formatter) {
        this.fragment = fragment;
        this.context = context;
        this.viewFactory = viewFactory;
        this.rules = rules;
        this.textFormatter = formatter;
    }

    /**
     * Initialises the specified view with all feature types.
     *
     * @param view The view to inflate the features into
     * @param ad The ad
     * @param features All available features
     * @param adOrder The order holding the contextual and previously ordered features
     */
    public void renderAllFeatures(PurchasableFeatureListView view, Ad ad, List<PurchasableFeature> features,
                                  boolean isPostingFeatureGroup, FeatureListener onFeatureChecked,
                                  FeatureTooltipStateProvider onFeatureWithTooltipClicked, PurchasableItemOrder adOrder) {
        // Clearing the rows first means a second render replaces the list instead of appending to
        // it.
        view.removeFeatureViews();
        // Keep only the features that are among the contextual features
        features = filterFeaturesByName(features, adOrder.getContextualFeatures());
        // Only features whose names appear among the order's contextual features survive the
        // filter, and the same contextual list is passed again so those names are placed first.
        renderFeatureList(view, ad, features, adOrder.getOrderedFeaturesForAd(ad.getId()), adOrder.getContextualFeatures(),
                adOrder.isNewAd(), isPostingFeatureGroup, FeatureRenderType.ALL, onFeatureChecked, onFeatureWithTooltipClicked, adOrder);
    }

    /**
     * Initialises the specified view with the listing fee features first,
     * followed by the sell faster label and the standard features.
     *
     * @param view The view to inflate the features into
     * @param ad The ad
     * @param sellingFeatures All available features
     * @param orderedFeatures Any previously selected features
     * @param features Contextual features to prioritise among the standard features
     */
    public void renderWithFees(PurchasableFeatureListView view, Ad ad, List<PurchasableFeature> sellingFeatures,
                               List<PurchasableFeature> orderedFeatures, List<PurchasableFeature> features, boolean isPostingFeatureGroup,
                               boolean isFacelift, FeatureListener onFeatureChecked,
                               FeatureTooltipStateProvider onFeatureWithTooltipClicked, PurchasableItemOrder adOrder) {
        view.removeFeatureViews();

        // First render any fee features
        renderFeatureList(view, ad, sellingFeatures, orderedFeatures, new ArrayList<>(),
                isPostingFeatureGroup, isFacelift, FeatureRenderType.FEES, onFeatureChecked, onFeatureWithTooltipClicked, adOrder);

        // Next render standard features
        addSellFasterLabel(view, adOrder);

        // Unlike the fee pass, which passes an empty contextual list, this pass passes the
        // contextual features so those names head the standard rows.
        renderFeatureList(view, ad, sellingFeatures, orderedFeatures, features, isPostingFeatureGroup, isFacelift, FeatureRenderType.STANDARD,
                onFeatureChecked, onFeatureWithTooltipClicked, adOrder);
    }

    /**
     * Renders every feature type with no order, so contextual features that are neither selected
     * nor auto-applied end up hidden by updateFeatureView.
     */
    public void renderFeatures(PurchasableFeatureListView view, Ad ad, List<PurchasableFeature> features,
                                  List<PurchasableFeature> adPurchasableFeatures, boolean isPostingFeatureGroup, boolean isFacelift,
                                  FeatureListener onFeatureChecked, FeatureTooltipStateProvider onFeatureWithTooltipClicked) {
        // With no list view there is nothing to clear or fill, so the call returns without
        // rendering.
        if (view == null) {
            return;
        }
        view.removeFeatureViews();
        // Passing a null order makes the CONTEXTUAL branch of updateFeatureView hide such rows,
        // and the HYBRID branch leaves them unchecked.
        renderFeatureList(view, ad, features, adPurchasableFeatures, new ArrayList<>(), isPostingFeatureGroup, isFacelift, FeatureRenderType.ALL, onFeatureChecked, onFeatureWithTooltipClicked, null);
    }

    protected void renderFeatureList(PurchasableFeatureListView view, Ad ad, List<PurchasableFeature> features, List<PurchasableFeature> orderedFeatures,
                                     @NonNull List<PurchasableFeature> contextualFeatures, boolean isPostingFeatureGroup, boolean isFacelift, FeatureRenderType renderType,
                                     FeatureListener onFeatureChecked, FeatureTooltipStateProvider onFeatureWithTooltipClicked, PurchasableItemOrder adOrder) {
        // The ad and both listeners are given to the list view before any row is added.
        view.setAd(ad);
        view.setFeatureTooltipStateProvider(onFeatureWithTooltipClicked);
        view.setOnAdOrderChangedListener(onFeatureChecked);
        // Sets come back in insertion order of their names, so contextual names precede the rest,
        // and each bump-up feature stands as a set of its own.
        List<PurchasableFeatureSet> prioritised = buildFeatureSets(features, contextualFeatures);

        for (int i = 0; i < prioritised.size(); i++) {
            PurchasableFeatureSet featureGroup = prioritised.get(i);
            // The first feature of a set decides whether the set counts as a fee or a standard row
            // and is what the rules check for its checked state.
            PurchasableFeature feature = featureGroup.get(0); // take the first feature
            boolean isFeatureChecked = rules.isFeatureChecked(feature, features);
            // A divider follows a fee row only when addFeatureView actually added it and some
            // later set starts with a listing fee; hidden sets still count when looking ahead.
            if (renderType == FeatureRenderType.FEES && feature.isListingFee()) {
                if (addFeatureView(view, ad, featureGroup, isFeatureChecked, isPostingFeatureGroup, isFacelift) && hasStandardAfter(prioritised, i)) view.inflateDivider(context);
            } else if (renderType == FeatureRenderType.STANDARD && !feature.isListingFee()) {
                // A divider follows a standard row only when it was added and some later set
                // starts with a feature that is not a listing fee.
                if (addFeatureView(view, ad, featureGroup, isFeatureChecked, isPostingFeatureGroup, isFacelift) && hasFeeAfter(prioritised, i)) view.inflateDivider(context);
            } else if (renderType == FeatureRenderType.ALL) {
                // Together the two look-ahead checks are true whenever any set follows index i, so
                // in ALL mode every added row except one from the last set gets a divider. For
                // example, with three sets, rows from sets 0 and 1 get dividers and the row from
                // set 2 does not.
                if (addFeatureView(view, ad, featureGroup, isFeatureChecked, isPostingFeatureGroup, isFacelift) && (hasStandardAfter(prioritised, i) || hasFeeAfter(prioritised, i))) view.inflateDivider(context);
            }
        }

        // Without a tooltip provider no tooltip listener is installed, so tapping a feature with a
        // tooltip shows nothing.
        if (onFeatureWithTooltipClicked != null) {
            view.setOnFeatureWithTooltipClickedListener(new SupportedFeatureListener() {
                @Override
                public void onSupportedFeature(SupportedFeature feature) {
                    // The row's on-screen location anchors the tooltip dialog to the tapped
                    // feature.
                    int[] location = view.getFeatureLocation(feature);
                    showFeatureTooltip(feature.toolTipLayout, fragment, location);
                }
            });
        }

        // This has to come after the loop, because refreshFeatureGroups only visits rows that the
        // list view already holds.
        refreshFeatureGroups(ad, view, orderedFeatures, adOrder);
        view.invalidate();
    }

    /**
     * Adds the specified feature to this view.
     */
    private boolean addFeatureView(PurchasableFeatureListView view, Ad ad, PurchasableFeatureSet featureGroup, boolean featureChecked, boolean isPostingFeatureGroup, boolean isFacelift) {
        // Returns true only when a row was added, which is what lets renderFeatureList decide
        // about a divider.
        if (rules.shouldShowFeatureSet(featureGroup, isPostingFeatureGroup)) {
            PurchasableFeatureView featureView = createFeatureView(ad, featureGroup, featureChecked, isFacelift);
            view.addFeatureView(featureView);
            // In facelift mode the row becomes clickable and reports changes to the list view;
            // otherwise the checkbox is hidden and no click handling is set.
            if (isFacelift)
                setupFeatureClicks(featureView, featureGroup, ad, view);
            else
                featureView.hideCheckBox();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a label to display to users.
     * The label text is only set if the ad is neither new nor edited
     */
    private void addSellFasterLabel(PurchasableFeatureListView view, PurchasableItemOrder adOrder) {
        // With attachToRoot set to true, inflate returns the root it attached to, which is the
        // list view itself, so the lookup below searches the whole list for the label's id. The
        // label layout is always added; only its text and visibility are conditional.
        View sellFasterLabel = LayoutInflater.from(context).inflate(R.layout.sell_faster_label, view, true);

        // The label text is left unset for new or edited ads
        if (sellFasterLabel == null || isNewOrEditedAd(adOrder)) {
            // For new or edited ads the label stays in the layout with its text unset.
            return;
        }

        // Show the label with the following text
        TextView tv = (TextView) sellFasterLabel.findViewById(R.id.sellFasterLabel);
        if (tv != null) {
            tv.setText(R.string.ConsiderTheseFeatures);
            // The label is hidden when the order holds no contextual features, so it only appears
            // when there is something to consider.
            tv.setVisibility(adOrder.getContextualFeatures().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Alters which feature options are highlighted based on the state of the ad and any previous selections.
     */
    protected void refreshFeatureGroups(Ad ad, PurchasableFeatureListView view, List<PurchasableFeature> selectedFeatures, PurchasableItemOrder adOrder) {
        // Returns without changes when there is no list view to refresh.
        if (view == null)
            return;

        // Collects the available features found in selectedFeatures while rows are updated; rows
        // with several options get showOptionsFor rather than a plain check.
        Set<PurchasableFeature> checkedFeatures = new HashSet<>();
        for(int i=0; i < view.getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = view.getFeatureView(i);
            updateFeatureView(ad, selectedFeatures, checkedFeatures, adOrder, featureView);
        }

        for(PurchasableFeature checkedFeature: checkedFeatures) {
            // Runs only after every row has gone through updateFeatureView, so each checked
            // feature can adjust the other rows after all of their own states are set.
            view.updateOtherFeatureViews(checkedFeature, true);
        }

        view.invalidate();
    }

    /**
     * Sets one row's checked and enabled state by walking its set's features in order. Every
     * branch except alwaysEnabled returns, so the first feature that is purchased, selected,
     * auto-applied or unavailable decides the row. For example, in a two-option set whose first
     * option is unavailable, the row is unchecked and disabled and the second option is never
     * looked at.
     */
    protected void updateFeatureView(
            Ad ad,
            List<PurchasableFeature> selectedFeatures,
            Set<PurchasableFeature> checkedFeatures,
            PurchasableItemOrder adOrder, PurchasableFeatureView featureListView) {
        PurchasableFeatureSet featureGroup = featureListView.getFeatureGroup();

        for (PurchasableFeature feature : featureGroup.list()) {
            SupportedFeature supportedFeature = rules.getSupportedFeature(feature);

            // Always-enabled features stay enabled and checked only when selected, and the loop
            // goes on to the next feature, so a later feature in the set can still change the row.
            if (supportedFeature.alwaysEnabled) {
                if (selectedFeatures != null && selectedFeatures.contains(feature)) {
                    featureListView.setChecked(true);
                } else {
                    featureListView.setChecked(false);
                }
                featureListView.setEnabledAdFeatureView(true);
                // do the same thing for other always enabled features.
            } else if (rules.isAlreadyPurchased(feature, ad)) {
                featureListView.setChecked(true);
                featureListView.setEnabledAdFeatureView(false);
                if (selectedFeatures != null && selectedFeatures.contains(feature)) {
                    selectedFeatures.remove(feature);
                }
                return;
            } else if (feature.isAvailable()) {
                // A selected feature is disabled only if the rules auto-apply it, and is added to
                // checkedFeatures so refreshFeatureGroups can update the other rows.
                if (selectedFeatures != null && selectedFeatures.contains(feature)) {
                    if (rules.isAutoApplied(feature)) {
                        featureListView.setEnabledAdFeatureView(false);
                    } else {
                        featureListView.setEnabledAdFeatureView(true);
                    }

                    checkedFeatures.add(feature);
                    // Multi-option sets mark which option is chosen rather than just checking the
                    // row.
                    if (featureGroup.size() > 1) {
                        featureListView.showOptionsFor(feature);
                    } else {
                        featureListView.setChecked(true);
                    }
                    return;
                }

                // Auto-applied features that were not selected are still shown checked and cannot
                // be unchecked.
                if (rules.isAutoApplied(feature)) {
                    featureListView.setChecked(true);
                    featureListView.setEnabledAdFeatureView(false);
                    return;
                }
                // if Contextual feature not applied by user from contexual set ensure default unselected

                if (supportedFeature.featureType.equals(SupportedFeature.FeatureType.CONTEXTUAL)) {
                    featureListView.setEnabledAdFeatureView(true);
                    // A contextual feature in the order takes its checked state from the order's
                    // copy; one that is not in the order is hidden and unchecked.
                    if (adOrder != null && adOrder.containsContextualFeature(feature)) {
                        if (adOrder.getContextualFeature(feature).isChecked()) {
                            featureListView.setChecked(true);
                        } else {
                            featureListView.setChecked(false);
                        }
                    } else {
                        // Contextual feature not in the order: hide it
                        featureListView.setVisibility(View.GONE);
                        featureListView.setChecked(false);
                    }
                } else if (supportedFeature.featureType.equals(SupportedFeature.FeatureType.HYBRID)) {
                    // Hybrid features stay enabled
                    featureListView.setEnabledAdFeatureView(true);
                    // A hybrid feature in the order is shown as chosen. When it is not in the
                    // order, it is unchecked only if no other contextual feature from the same
                    // group is in the order; otherwise its state is left as it was.
                    if (adOrder != null && adOrder.containsContextualFeature(feature)) {
                        if (featureGroup.size() > 1) {
                            featureListView.showOptionsFor(feature);
                        } else {
                            featureListView.setChecked(true);
                        }
                    } else if (adOrder == null || !adOrder.containsOtherContextualFeatureFromSameGroup(feature)) {
                        featureListView.setChecked(false);
                    }
                } else {
                    featureListView.setChecked(false);
                    featureListView.setEnabledAdFeatureView(true);
                }
                // When the report store flags a background report and the ad has not bought
                // AD_ADD_ON_1, that row is pre-checked. The flag is cleared straight away, so only
                // the first row that reaches this check is pre-checked.
                if ("AD_ADD_ON_1".equals(feature.getName())
                        && ZentaLiaReportStore.isBackgroundReportChecked()
                        && !ad.getPurchasedFeatures().contains("AD_ADD_ON_1")) {
                    featureListView.setChecked(true);
                    ZentaLiaReportStore.clearStatus();
                }
            } else {
                // Unavailable features are unchecked, disabled and dropped from the caller's
                // selected list.
                featureListView.setChecked(false);
                featureListView.setEnabledAdFeatureView(false);
                if (selectedFeatures != null && selectedFeatures.contains(feature)) {
                    selectedFeatures.remove(feature);
                }
                return;
            }
        }

    }

    /**
     * Makes the feature view toggle on click and report check changes,
     * unless one of its features is already purchased or auto-applied.
     */
    private void setupFeatureClicks(final PurchasableFeatureView featureView, PurchasableFeatureSet featureGroup, Ad ad, FeatureToggleListener onFeatureChecked) {
        // If any feature in the set is purchased or auto-applied, no click or checked listener is
        // installed, so the row cannot be toggled.
        for(PurchasableFeature feature: featureGroup.list()) {
            if (rules.isAlreadyPurchased(feature, ad) || rules.isAutoApplied(feature)) {
                return;
            }
        }

        // setup the feature
        featureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featureView.toggleSelection();
            }
        });

        // setup the listener
        featureView.setOnFeatureCheckedChangedListener(onFeatureChecked);
    }

    /**
     * Returns a new feature view bound to the specified feature set.
     */
    @NonNull
    private PurchasableFeatureView createFeatureView(Ad ad, PurchasableFeatureSet featureGroup, boolean isPostingFeatureGroup, boolean isFacelift) {
        // The third argument arrives from addFeatureView as that set's checked state and is handed
        // on to bindFeatureView as it stands.
        PurchasableFeatureView featureView = viewFactory.createView();
        bindFeatureView(ad, featureGroup, isPostingFeatureGroup, featureView, isFacelift);
        return featureView;
    }

    private void bindFeatureView(Ad ad, PurchasableFeatureSet featureGroup, boolean isPostingFeatureGroup,
                                   final PurchasableFeatureView featureView, boolean isFacelift) {
        // The setters below run with no checked listener attached to the view.
        featureView.clearFeatureCheckedListener();
        final PurchasableFeature feature = featureGroup.get(0); // take the first feature
        final SupportedFeature supportedFeature = this.rules.getSupportedFeature(feature);

        // Set the feature name
        if (supportedFeature.shortFeatureNameId != -1) {
            boolean useShortName = useShortName(featureGroup, isPostingFeatureGroup, feature);
            boolean showPrice = hasCheckedOptionDescription(featureGroup);
            String name = textFormatter.buildFeatureLabel(useShortName, showPrice, feature, supportedFeature);
            // Names of features that the ad has already bought get the formatter's purchased
            // suffix.
            featureView.setName(ad.getPurchasedFeatures().contains(feature.getName()) ? textFormatter.appendPurchasedSuffix(name) : name);
        }
        //Set the featureDescription
        String featureDescription = textFormatter.getFeatureDescription(feature, supportedFeature);
        featureView.setDescription(featureDescription);
        // Set the price
        String price = (featureGroup.size() == 1) ? textFormatter.formatItemPrice(feature) : textFormatter.formatPriceRange(featureGroup);
        featureView.setPrice(price);


        // Show the info link if applicable
        if (getFeatureLongDescription(feature) != null) {
            final boolean isSingleFeature = featureGroup.size() == 1 && isFacelift;
            featureView.setOnInfoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFeatureInfo(supportedFeature, ad, feature, isSingleFeature);
                }
            });
            featureView.showInfoIcon();
        } else
            featureView.hideInfoIcon();

        // Show discount if there is one
        if (feature.getDiscount() != null){
            featureView.showDiscount();
            String featureDiscountPrice =
                    textFormatter.formatDiscount(feature);
            featureView.setDiscountPrice(featureDiscountPrice);
            if (feature.getDiscountPercentage() != null) {
                featureView.setDiscountPercentage(String.format(context.getString(R.string.PromoCodeDiscount), textFormatter.formatDiscountPercentage(feature), textFormatter.getShortFeatureName(supportedFeature)).toLowerCase());
            } else
                featureView.setDiscountPercentage(context.getString(R.string.discount, textFormatter.getShortFeatureName(supportedFeature).toLowerCase()));
        } else
            featureView.hideDiscount();

        // Update view
        featureView.setFeatureGroup(featureGroup);
    }

    @NonNull
    private String getFeatureName(SupportedFeature supportedFeature) {
        return textFormatter.getShortFeatureName(supportedFeature);
    }

    /**
     * Returns null when the feature has no supported entry or has neither a long description
     * resource id nor text; when both exist, the resource id is used.
     */
    public String getFeatureLongDescription(PurchasableFeature feature) {
        SupportedFeature supportedFeature = this.rules.getSupportedFeature(feature);
        // No description if the feature is unsupported or has no long description
        if (supportedFeature == null
                ||(supportedFeature.featureLongDescriptionId == -1 && supportedFeature.getLongDescription() == null)) {
            return null;
        }
        String longDescription = null;
        if (supportedFeature.featureLongDescriptionId != -1) {
            longDescription = textFormatter.getLongDescriptionById(supportedFeature);
        } else {
            longDescription = supportedFeature.getLongDescription();
        }
        return longDescription;
    }

    public void showFeatureInfo(SupportedFeature supportedFeature, Ad ad, PurchasableFeature feature, boolean isSingleFeature) {
        String featureName = getFeatureName(supportedFeature);
        int description = supportedFeature.featureGraphicHelpInfo;
        String adUid = ad.getId();
        // The dialog is shown through the fragment's activity and fragment manager under the tag
        // feature_info_dialog.
        FeatureInfoDialog.newInstance(featureName, description, adUid, feature, isSingleFeature).show(fragment.getActivity(), fragment.getFragmentManager(), "feature_info_dialog");
    }

    // Use the short name only for a single feature that is either not flagged
    // or is grouped
    private boolean useShortName(PurchasableFeatureSet featureGroup, boolean isPostingFeatureGroup, PurchasableFeature feature) {
        // Short names apply only to one-feature sets, and then only when the row is not a posting
        // group or the feature is grouped. For example, size 1 with posting true and grouped false
        // gives false, while size 1 with posting false gives true.
        boolean hasOnlyOneFeature = featureGroup.size() == 1;
        return (hasOnlyOneFeature && !isPostingFeatureGroup) || (hasOnlyOneFeature && feature.isFeatureGrouped());
    }

    private boolean hasCheckedOptionDescription(PurchasableFeatureSet featureGroup) {
        PurchasableItem checkedFeature = featureGroup.getCheckedFeature();
        // The price is shown in the label only when the set has a checked option with a non-empty
        // option description.
        return checkedFeature != null && !TextUtils.isEmpty(checkedFeature.getOptionDescription());
    }

    /**
     * Returns true when any set after index i starts with a feature that is not a listing fee; for
     * the last index it is false.
     */
    private boolean hasFeeAfter(List<PurchasableFeatureSet> prioritised, int i) {
        for (int j = i + 1; j < prioritised.size(); j++) {
            if (!prioritised.get(j).get(0).isListingFee()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any set after index i starts with a listing fee; for the last index it is
     * false.
     */
    private boolean hasStandardAfter(List<PurchasableFeatureSet> prioritised, int i) {
        for (int j = i + 1; j < prioritised.size(); j++) {
            if (prioritised.get(j).get(0).isListingFee()) {
                return true;
            }
        }
        return false;
    }

    // Groups features and sorts them
    private List<PurchasableFeatureSet> buildFeatureSets(List<PurchasableFeature> features, @NonNull List<PurchasableFeature> contextualFeatures) {
        // Sets are visited in the map's key order, so contextual names lead.
        Map<String, PurchasableFeatureSet> featureGroups = groupFeaturesByName(features, contextualFeatures);
        List<PurchasableFeatureSet> groups = new LinkedList<>();
        for (String featureName : featureGroups.keySet()) {
            // Every name other than the two bump-up names becomes one sorted set. Each bump-up
            // feature becomes its own set, and therefore its own row, in list order.
            if (!"AD_BUMP_UP".equals(featureName) && !"AD_BUMP_UP_MULTI".equals(featureName)) {
                PurchasableFeatureSet featureGroup = featureGroups.get(featureName);
                featureGroup.sort();
                groups.add(featureGroup);
            } else {
                for (PurchasableFeature feature : featureGroups.get(featureName).list()) {
                    groups.add(new PurchasableFeatureSet(feature));
                }
            }
        }
        return groups;
    }

    @NonNull
    private LinkedHashMap<String, PurchasableFeatureSet> groupFeaturesByName(List<PurchasableFeature> features, @NonNull List<PurchasableFeature> contextualFeatures) {
        // Insertion order of this map is the display order of the groups.
        LinkedHashMap<String, PurchasableFeatureSet> featureNames = new LinkedHashMap<>();
        // prioritise contextual features
        Set<String> contextualFeatureNames = new LinkedHashSet<>();
        for(PurchasableFeature feature: contextualFeatures) {
            contextualFeatureNames.add(feature.getName());
        }

        // The first pass adds only features whose names are contextual, in features order, so
        // those names are put into the map first. For example, features named A, B, C with
        // contextual C gives keys C, A, B.
        for(PurchasableFeature feature: features) {
            String name = feature.getName();
            if (contextualFeatureNames.contains(name)) {
                addFeatureToSet(featureNames, feature, name);
            }
        }

        // The second pass adds every feature; contextual ones seen before are caught by the
        // contains check in addFeatureToSet.
        for(PurchasableFeature feature: features) {
            addFeatureToSet(featureNames, feature, feature.getName());
        }
        return featureNames;
    }

    private void addFeatureToSet(LinkedHashMap<String, PurchasableFeatureSet> featureNames, PurchasableFeature feature, String name) {
        // A feature already in its set is not added again, so running both passes never duplicates
        // a contextual feature.
        if (featureNames.containsKey(name)) {
            PurchasableFeatureSet groupedFeature = featureNames.get(name);
            // Guard against duplicate features
            if (!groupedFeature.contains(feature)) {
                groupedFeature.add(feature);
            }
        } else {
            featureNames.put(name, new PurchasableFeatureSet(feature));
        }
    }

    public static void showFeatureTooltip(int layoutId, Fragment fragment, int[] location) {
        // Static, so callers without a renderer can show the same tooltip; it uses the tag
        // feature_tooltip_dialog.
        ToolTipDialogFragment.newInstance(layoutId, location).showDialog(fragment.getActivity(), fragment.getFragmentManager(), "feature_tooltip_dialog");
    }

    // Returns the list of features that appear in the related set
    private List<PurchasableFeature> filterFeaturesByName(List<PurchasableFeature> features, List<PurchasableFeature> relatedFeatures) {
        // Keeps features whose names appear in relatedFeatures, in their original order; an empty
        // related list yields an empty result.
        List<PurchasableFeature> filtered = new LinkedList<>();
        Set<String> relatedNames = new HashSet<>();
        for(PurchasableFeature feature: relatedFeatures) {
            relatedNames.add(feature.getName());
        }

        for(PurchasableFeature feature: features) {
            if (relatedNames.contains(feature.getName())) {
                filtered.add(feature);
            }
        }

        return filtered;
    }

    private boolean isNewOrEditedAd(PurchasableItemOrder order) {
        // True for new or edited orders, which addSellFasterLabel uses to leave the label text
        // unset.
        return order.isNewAd() || order.isEditedAd();
    }

}
