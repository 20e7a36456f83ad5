/*
 * Shows a search-refinement toolbar: a horizontal list of chips for the active search parameters,
 * a refine button and a nationwide shipping switch. Parameters arrive from RefineEventBus, either
 * when the window becomes visible or through onRefineParametersChanged. They pass through
 * applyParameters, which looks up category metadata in SearchMetaDataRepository and feeds both
 * into RefineChipsAdapter. When chips are cleared or reset, the toolbar rebuilds its parameters
 * with SearchParametersFactory and hands them back to RefineEventBus only if they changed. Refine
 * actions and drawer opening go to a DalreTecToolbarListener, while saved-search and switch
 * changes are posted on the default EventBus.
 */
package com.ebay.app.search.chips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import refine.AdRefineListener;
import refine.RefineEventBus;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AttributeUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.widgets.RightDrawerInterface;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.ChipItemAnimator;
import categories.CategoryRepository;
import app.search.refine2.RefineChipsAdapter;
import ui.decoration2.SpacingItemDecoration;
import drawerevents.RalvoLiaOpenEvent;
import drawerevents.SavedSearchIdEvent;
import org.greenrobot.eventbus.EventBus;
import app.location3.LocationRepository2;
import app.search.repository.SearchMetaDataRepository;
import landavex.RalvoLiaRowSwitchChangedEvent;
import searchevents.SavedSearchEvent;

public class DalreTecToolbar extends Toolbar implements RefineChipsAdapter.RefineChipsListener, AdRefineListener {

    private View refineButton;
    private View refineContainer;
    private SwitchCompat nationwideSwitch;
    private View nationwideContainer;
    private RecyclerView recyclerView;
    private View rootView;
    @NonNull
    private RefineChipsAdapter chipsAdapter = new RefineChipsAdapter();
    private SearchParameters searchParameters;
    /**
     * Sent with SavedSearchIdEvent when the saved search is removed; replaced by setSavedSearchId
     * or onSavedSearchCreated2.
     */
    private String savedSearchId = null;
    private SearchMetaData searchMetaData;
    /**
     * True only while searchMetaData is non-null; it gates the SavedSearchEvent and the nationwide
     * switch update.
     */
    private boolean metaDataLoaded = false;
    private DalreTecToolbarListener listener;
    /**
     * Set around programmatic setChecked calls so the switch listener can tell them apart from
     * user toggles.
     */
    private boolean updatingSwitch = false;

    /**
     * Registered only while the window is visible. Results for any category other than the current
     * parameters' category are ignored. Accepted results are applied through post, which runs them
     * on the UI thread, and then update the adapter, the saved-search event and the switch.
     */
    private SearchMetaDataRepository.MetaDataListener metaDataListener = new SearchMetaDataRepository.MetaDataListener() {
        @Override
        public void onMetaDataLoaded(String categoryId, SearchMetaData newMetaData) {
            if (searchParameters != null && categoryId != null && categoryId.equals(searchParameters.getCategoryId())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        searchMetaData = newMetaData;
                        metaDataLoaded = searchMetaData != null;
                        chipsAdapter.setSearchMetaData(searchMetaData);
                        postSavedSearchEventIfLoaded();
                        if (metaDataLoaded) {
                            showNationwideIfSupported(searchMetaData);
                        }
                    }
                });
            }
        }
    };

    public DalreTecToolbar(Context context) {
        this(context, null);
    }

    public DalreTecToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DalreTecToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void postSavedSearchEventIfLoaded() {
        if (metaDataLoaded) {
            EventBus.getDefault().post(new SavedSearchEvent());
        }
    }

    /**
     * notifyUIUpdate forces a refresh even when the parameters are unchanged. When earlier
     * parameters exist and the new origin is not SAVED_SEARCH, the origin is rewritten to SRP
     * before the comparison. Parameters that match the old SRP ones except for origin therefore
     * count as equal and are skipped when notifyUIUpdate is false.
     */
    private void applyParameters(SearchParameters newSearchParameters, boolean notifyUIUpdate) {
        SearchParameters oldSearchParameters = searchParameters;
        searchParameters = newSearchParameters;
        if (oldSearchParameters != null && searchParameters.getSearchOrigin() != SearchOrigin.SAVED_SEARCH) {
            searchParameters = new SearchParametersFactory
                .Builder(searchParameters)
                .setSearchOrigin(SearchOrigin.SRP)
                .build();
        }
        if (oldSearchParameters == null || !oldSearchParameters.equals(searchParameters) || notifyUIUpdate) {
            String currentCategoryId = searchParameters.getCategoryId();
            searchMetaData = SearchMetaDataRepository.getInstance().getCachedMetaData(currentCategoryId);
            metaDataLoaded = searchMetaData != null;
            // A cache miss only starts a load, and the adapter receives null metadata for now;
            // metaDataListener finishes the update when the result for this category arrives.
            if (!metaDataLoaded) {
                SearchMetaDataRepository.getInstance().loadMetaData(currentCategoryId);
            } else {
                showNationwideIfSupported(searchMetaData);
            }
            chipsAdapter.setSearchMetaData(searchMetaData);
            postSavedSearchEventIfLoaded();
            updateAdapterParameters();

            // Only a replacement of earlier parameters triggers notifyDataSetChanged here; the
            // first application does not.
            if (oldSearchParameters != null) {
                chipsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.search_chips_toolbar_layout_redesign, this, true);

        recyclerView = rootView.findViewById(R.id.chips_recycler_view);

        int horizontal_spacing = (int) getResources().getDimension(R.dimen.chips_toolbar_horizontal_decoration);
        int vertical_spacing = (int) getResources().getDimension(R.dimen.chips_toolbar_vertical_decoration);
        recyclerView.j(new SpacingItemDecoration(horizontal_spacing, vertical_spacing));

        refineContainer = rootView.findViewById(R.id.chips_refine_container);
        refineButton = rootView.findViewById(R.id.chips_refine_button);
        refineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyRalvoLiaOpen();
            }
        });
        nationwideContainer = rootView.findViewById(R.id.chips_nationwide_shipping_container);
        nationwideSwitch = rootView.findViewById(R.id.chips_nationwide_shipping_switch);
        nationwideSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Ignore changes made by syncNationwideSwitch.
            if (!updatingSwitch) {
                // User toggles post the switch's new checked state as a row switch event and log
                // the same value for analytics.
                postNationwideShippingChange();
                new AnalyticsBuilder()
                    .setLabel(Boolean.toString(checked))
                    .trackEvent("SRPShippingBannerToggle");
            }
        });
        setupRecyclerView(recyclerView);
    }

    /**
     * Uses the type's gaLabel and appends ':' and the value only when the value is non-empty; for
     * example, a source with value "v" gives gaLabel followed by ":v", while a null or empty value
     * gives gaLabel alone.
     */
    private String getRefineLabel(RefineSourceId sourceId) {
        StringBuilder builder = new StringBuilder();
        builder.append(sourceId.type.gaLabel);
        if (sourceId.value != null && !sourceId.value.isEmpty()) {
            builder.append(":");
            builder.append(sourceId.value);
        }
        return builder.toString();
    }

    private void postNationwideShippingChange() {
        EventBus.getDefault().post(new RalvoLiaRowSwitchChangedEvent(
            -2,
            new RefineSourceId(RefineSourceId.Type.NATIONWIDE_SHIPPING, null),
            nationwideSwitch.isChecked()
        ));
    }

    private void notifyListenerRefine(RefineSourceId sourceId) {
        if (listener != null) {
            listener.onChipRefine(sourceId);
        }
    }

    /**
     * Hands the current parameters back to RefineEventBus with this toolbar as the source; callers
     * invoke it only after detecting a change.
     */
    private void registerForSavedSearch() {
        RefineEventBus.getInstance().updateSearchParameters(this, searchParameters);
    }

    private void notifyRalvoLiaOpen() {
        if (listener != null) {
            listener.onRalvoLiaOpen(RightDrawerInterface.RightDrawerOpenMethod.TOOLBAR_REFINE_BUTTON);
        }
    }

    /**
     * Only replaces the local searchParameters and logs a clear event; callers must then call
     * updateAdapterParameters and push the result themselves. Every branch, including unlisted
     * types, ends with origin SRP.
     */
    private void clearRefineSource(RefineSourceId sourceId) {
        new AnalyticsBuilder().setLabel(getRefineLabel(sourceId)).trackEvent("SRPChipClear");
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder(searchParameters);

        switch (sourceId.type) {
            case LOCATION:
                builder.setLocationIds(AppFormatUtils.toList(LocationRepository2.getCurrentLocationId()));
                // Runs before the builder is built, so the recent locations stored here are the
                // ones being cleared, not the current location set just above.
                LocationRepository2.getInstance().storeRecentLocations(searchParameters.getLocationIds(),
                    new StateUtils().getSearchDistance());
                break;
            case MAX_DISTANCE:
                builder.setMaxDistance("0");
                break;
            case AD_TYPE:
                builder.setAdType("ALL");
                break;
            case REQUIRE_IMAGES:
                builder.setRequireImages(false);
                break;
            case PRICE:
                builder.setPriceType("ALL");
                break;
            case CATEGORY:
                // Attribute filters are cleared together with the category, so none carry over to
                // the root category.
                builder.setCategoryId(CategoryRepository.getRootCategoryId());
                builder.clearAttributes();
                break;
            case ATTRIBUTE:
                // Removing an attribute also removes every metadata attribute whose parentName
                // equals it; while metadata is not loaded, only the named attribute is removed.
                HashMap<String, String> attributes = searchParameters.getAttributes();
                String value = sourceId.value;
                attributes.remove(value);
                removeChildAttributes(value, attributes);
                builder.setAttributes(attributes);
                break;
            default:
        }
        searchParameters = builder.setSearchOrigin(SearchOrigin.SRP).build();
    }

    private void removeChildAttributes(String parentName, Map<String, String> attributes) {
        if (searchMetaData != null) {
            for (RawCapiAttribute att : searchMetaData.attributesList) {
                if (TextUtils.equals(att.parentName, parentName)) {
                    attributes.remove(att.name);
                }
            }
        }
    }

    /**
     * LOCATION has no break, so it also runs the MAX_DISTANCE step, and the stored search distance
     * drops to "0" whenever the parameters lack latitude and longitude. It must run before
     * clearRefineSource so that hasLatLng is read from the parameters before they are cleared.
     */
    private void resetLocationState(RefineSourceId sourceId) {
        switch (sourceId.type) {
            case LOCATION:
                new StateUtils().setUseGpsLocationOnHomeFeed(false);
                LocationRepository2.getInstance().saveRecentLocations(Collections.singletonList(LocationRepository2.getCurrentLocationId()));
            case MAX_DISTANCE:
                // To be set zero if not lat lng else keep as original.
                boolean hasLatLng = searchParameters.hasLatLng();
                if (!hasLatLng) {
                    new StateUtils().setSearchDistance("0");
                }
                break;
            default:
        }
    }

    /**
     * setChecked calls the change listener synchronously when the state differs, so the flag must
     * be set before the call and cleared after it.
     */
    private void syncNationwideSwitch() {
        this.updatingSwitch = true;
        this.nationwideSwitch.setChecked(searchParameters.includeNationwideShipping());
        this.updatingSwitch = false;
    }

    /**
     * The switch is shown only when the category metadata contains an offer_shipping attribute,
     * and its state is synced from the parameters before it appears.
     */
    private void showNationwideIfSupported(SearchMetaData newSearchMetaData) {
        if (AttributeUtils.findAttribute(newSearchMetaData.attributesList, "offer_shipping") != null) {
            syncNationwideSwitch();
            this.nationwideContainer.setVisibility(VISIBLE);
        } else {
            this.nationwideContainer.setVisibility(GONE);
        }
    }

    private void updateAdapterParameters() {
        chipsAdapter.setSearchParameters(searchParameters);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new ChipItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.chipsAdapter.setListener(this);
        recyclerView.setAdapter(chipsAdapter);
    }

    @Override
    public void onSavedSearchCreated2(SavedSearch savedSearch) {
        this.savedSearchId = savedSearch.getId();
    }

    @Override
    public void onChipRemoved(RefineSourceId sourceId) {
        // Saved-search chips skip the refine analytics event but still reach the listener.
        if (sourceId.type != RefineSourceId.Type.SAVED_SEARCH) {
            new AnalyticsBuilder().setLabel(getRefineLabel(sourceId)).trackEvent("SRPChipRefine");
        }
        notifyListenerRefine(sourceId);
    }

    @Override
    public void onChipReset(RefineSourceId sourceId) {
        // Copied before any change so the comparison below can tell whether the reset altered
        // anything.
        SearchParameters prevParams = new SearchParametersFactory.Builder(searchParameters).build();
        resetLocationState(sourceId);
        clearRefineSource(sourceId);
        updateAdapterParameters();
        if (!prevParams.equals(searchParameters)) {
            registerForSavedSearch();
        }
    }

    @Override
    public void onChipsChanged() {
        this.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.H1(0);
            }
        });
    }

    /**
     * Removing the saved-search chip opens the drawer through the default EventBus rather than
     * through the listener.
     */
    @Override
    public void onSavedSearchChipRemoved(RefineSourceId sourceId) {
        EventBus.getDefault().post(new RalvoLiaOpenEvent());
    }

    @Override
    public void onSavedSearchRemoved() {
        EventBus.getDefault().post(new SavedSearchIdEvent(savedSearchId));
    }

    @Override
    public void onChipsRemoved(@NonNull List<RefineSourceId> sourceIds) {
        // Each clear builds on the result of the previous one, so the changes accumulate; at most
        // one push to RefineEventBus follows, and none if nothing changed.
        SearchParameters prevParams = new SearchParametersFactory.Builder(searchParameters).build();
        for (RefineSourceId sourceId : sourceIds) {
            clearRefineSource(sourceId);
        }
        updateAdapterParameters();
        if (!prevParams.equals(searchParameters)) {
            registerForSavedSearch();
        }
    }

    @Override
    public void onRefineParametersChanged(SearchParameters parameters) {
        applyParameters(parameters, true);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            SearchMetaDataRepository.getInstance().addMetaDataListener(metaDataListener);
            RefineEventBus.getInstance().register(this);
            if (RefineEventBus.getInstance().getSearchParameters() != null) {
                applyParameters(RefineEventBus.getInstance().getSearchParameters(), false);
            }
        } else {
            SearchMetaDataRepository.getInstance().removeMetaDataListener(metaDataListener);
            RefineEventBus.getInstance().unregister(this);
        }
    }

    public void setSavedSearchId(String savedSearchId) {
        this.savedSearchId = savedSearchId;
    }

    public void setDalreTecToolbarListener(DalreTecToolbarListener dalreTecToolbarListener) {
        this.listener = dalreTecToolbarListener;
    }

    public interface DalreTecToolbarListener {
        void onChipRefine(RefineSourceId sourceId);

        void onRalvoLiaOpen(RightDrawerInterface.RightDrawerOpenMethod openMethod);
    }
}
