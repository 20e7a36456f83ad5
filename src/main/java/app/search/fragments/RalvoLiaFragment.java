/*
 * Refine drawer screen that holds the current search parameters, lists category attributes and
 * keeps the rest of the app informed of parameter changes. Parameters arrive in the fragment
 * arguments and are written back there on each change, so a recreated fragment restores them.
 * While resumed it listens on the default EventBus, the refine bus and the metadata repository. A
 * category change triggers a metadata load, and the result is merged into the parameters on the UI
 * thread. Each change is republished as a sticky SearchParamsChangedEvent; the Clear button resets
 * to defaults and Done closes the drawer.
 */
package app.search.fragments;

import app.network.LoadingView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.refine.AdRefineListener;
import app.search.refine.RefineEventBus;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.MetaDataUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.widgets.MaterialButtonBar;
import com.ebay.app.common.widgets.RightDrawerInterface;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import app.search.repository.SearchHistogramCache;
import app.search.repository.SearchMetaDataRepository;

import app.analytics.AnalyticsExtensionsKt;
import app.events.SearchEvent;
import app.events.SearchParamsChangedEvent;
import app.location3.LocationRepository2;

import com.velderex.analytics.AnalyticsBuilder;

import app.logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import landavex.RefineChipClickedEvent;
import landavex.RefineScrollEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import categories.CategoryRepository;

import org.greenrobot.eventbus.ThreadMode;

import refine.RalvoLiaAdapter;

import app.search.drawer.DrawerCloseEvent;
import app.search.drawer.ResultCountEvent;

public class RalvoLiaFragment extends BaseFragment
        implements AdRefineListener {

    private RecyclerView recyclerView;
    protected SearchParameters searchParameters;

    private Map<String,String> nearbyParams;

    protected RalvoLiaAdapter attributeAdapter;

    private ViewGroup rootView;


    /**
     * Registered with the metadata repository in onResume. It forwards to showProgressBar and
     * hideProgressBar, which are empty in this class.
     */
    private LoadingView progressListener = new LoadingView.NoOpLoadingView() {
        @Override
        public void hideProgress() {
            hideProgressBar();
        }

        @Override
        public void showProgress() {
            showProgressBar();
        }
    };

    private SearchMetaDataRepository.MetaDataListener searchListener = new SearchMetaDataRepository.MetaDataListener() {
        @Override
        public void onMetaDataLoaded(final String categoryId, final SearchMetaData metaData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does nothing before parameters exist. Metadata for any category other than
                    // the current one, such as a late reply after the category changed, is
                    // ignored.
                    if (searchParameters != null && TextUtils.equals(categoryId, searchParameters.getCategoryId())) {

                        List<AttributeData> models = new AttributeMapper().map(metaData);
                        searchParameters.updateAttributeDataSelections(models);

                        SearchParametersFactory.Builder bldr = new SearchParametersFactory.Builder(searchParameters).setAttributes(models);
                        // Categories whose metadata has no price type fall back to the price type
                        // "ALL".
                        if (!MetaDataUtils.hasPriceType(metaData)) {
                            bldr.setPriceType("ALL");
                        }
                        searchParameters = bldr.build();

                        // Records in app state the category whose attributes were just applied.
                        new StateUtils().setSearchCategoryId(categoryId);
                    }
                }
            });
        }
    };

    protected int getTitleText() {
        return R.string.Refine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set. A missing parcel leaves searchParameters null, which
        // several methods below check for.
        searchParameters = getArguments().getParcelable("search-parameters");
        // nearbyParams exists only when the starting parameters carry latitude and longitude, and
        // updateDistance depends on that.
        if (searchParameters != null && searchParameters.hasLatLng()) {
            nearbyParams = new HashMap<>();
            nearbyParams.put("latitude", searchParameters.getLatitude());
            nearbyParams.put("longitude", searchParameters.getLongitude());
            nearbyParams.put("distance", searchParameters.getMaxDistance());
        }
        // Published as sticky, so subscribers that register later still receive the starting
        // parameters.
        postSearchEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.refine_fragment, container, false);

        setupRecyclerView();

        Button cancelButton = (Button) rootView.findViewById(R.id.cancel);
        cancelButton.setText(R.string.Clear);
        cancelButton.setTextColor(getColor(R.color.textPrimaryLightBackground));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Clear button resets to default parameters instead of dismissing the drawer.
                applyParameters();
                new AnalyticsBuilder().trackEvent("RalvoLiaClearClicked");
            }
        });

        Button doneButton = (Button) rootView.findViewById(R.id.done);
        doneButton.setText(getApplyButtonText());
        doneButton.setTextColor(getColor(R.color.highlighted_action_text_button_selector));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked();
            }
        });

        TextView refineTitle = (TextView) rootView.findViewById(R.id.refine_drawer_title);
        refineTitle.setText(getTitleText());

        MaterialButtonBar materialButtonBar = (MaterialButtonBar) rootView.findViewById(R.id.material_button_bar);
        materialButtonBar.setBackgroundColor(getColor(R.color.refine_drawer_expanded_background));
        materialButtonBar.setUnStackedHeight(getResources().getDimensionPixelSize(R.dimen.search_attr_view_height));

        // Add spacing for floating status bar
        View statusBar = rootView.findViewById(R.id.header_status_bar_margin);
        // Edits the spacer's layout params in place before the view is returned, so the first
        // layout uses the status bar height.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight();

        return rootView;
    }

    public boolean hasCachedAttributes() {
        // Requires searchParameters to be non-null; returns true when metadata for its category is
        // already cached.
        return SearchMetaDataRepository.getInstance().getCachedMetaData(searchParameters.getCategoryId()) != null;
    }

    protected int getApplyButtonText() {
        return R.string.Apply;
    }

    protected void onDoneClicked() {
        // Closes first, then tracks the event with the current parameters attached.
        closeDrawer();
        AnalyticsBuilder ab=new AnalyticsBuilder();
        AnalyticsExtensionsKt.withSearchParams(ab,searchParameters).trackEvent("RalvoLiaDoneClicked");

    }

    private void closeDrawer() {
        clearFocus();
        FragmentActivity activity=getActivity();
        // Only a host implementing RightDrawerInterface can be closed; any other activity is left
        // as it is.
        if(activity!=null&&activity instanceof RightDrawerInterface )
            ((RightDrawerInterface) activity).close();

    }

    @Override
    public void showProgressBar(){
        //do nothing
    }


    @Override
    public void hideProgressBar(){

    }

    protected SearchParameters createDefaultParameters() {
        SearchParametersFactory.Builder bldr = new SearchParametersFactory.Builder()
                .setCategoryId(CategoryRepository.getDefaultCategoryId())
                .setLocationIds(new StateUtils().getSearchLocationIds())
                .setRequireImages(false)
                .setAllowSearchRedirect(true)
                .setMaxDistance("0");

        // Of the current search, only a non-empty keyword survives. Category, locations, distance
        // and the other filters return to their defaults.
        if (searchParameters != null && !TextUtils.isEmpty(searchParameters.getKeyword())) {
            bldr.setKeyword(searchParameters.getKeyword());
        }
        // Also persists the distance "0" in app state, a side effect beyond building the object.
        new StateUtils().setSearchDistance("0");
        return bldr.build();
    }

    private void applyAndNotify(){
        // Posted to the view's queue, so refine listeners hear of the change after the current UI
        // work; the isAdded check drops it if the fragment was detached in the meantime. The
        // sticky event below goes out immediately, before this runs.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if(isAdded()){
                    RefineEventBus.getInstance().notifyParametersChanged(RalvoLiaFragment.this,searchParameters);
                }
            }
        });
        postSearchEvent();
    }



    private void setupRecyclerView() {
        recyclerView=(RecyclerView) rootView.findViewById(R.id.refine_container_recyclerview);
        recyclerView.setVisibility(View.VISIBLE);
        attributeAdapter=new RalvoLiaAdapter(searchParameters);
        recyclerView.setAdapter(attributeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void clearFocus(){

        // Dereferences getActivity, so the fragment must be attached; with no focused view there
        // is nothing to clear.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Undoes every registration made in onResume, so events and metadata replies stop reaching
        // a paused fragment.
        EventBus.getDefault().unregister(this);

        RefineEventBus.getInstance().removeListener(this);
        SearchMetaDataRepository repository = SearchMetaDataRepository.getInstance();
        repository.removeMetaDataListener(searchListener);
        repository.removeUiListener(progressListener);
        if (attributeAdapter != null) {
            attributeAdapter.pause();
        }

    }

    public void refreshCategoryAttributes() {
        if (searchParameters != null) {
            // Loads asynchronously. The result arrives through searchListener, which applies it
            // only if the category still matches.
            SearchMetaDataRepository.getInstance().loadMetaData(searchParameters.getCategoryId());
        }
    }


    private void applyParameters(){
        searchParameters = createDefaultParameters();
        // Written back into the arguments, so a recreated fragment starts from the reset
        // parameters in onCreate.
        getArguments().putParcelable("search-parameters", searchParameters);
        refreshCategoryAttributes();
        applyAndNotify();
    }



    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first. Registering also delivers any pending sticky ResultCountEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RefineEventBus.getInstance().addListener(this);
        SearchMetaDataRepository repository = SearchMetaDataRepository.getInstance();
        repository.addMetaDataListener(searchListener);
        repository.addUiListener(progressListener);
        if (attributeAdapter != null) {
            attributeAdapter.resume();
        }
        // Each resume reloads metadata for the current category.
        refreshCategoryAttributes();

    }

    public void saveParameters() {
        if (searchParameters != null) {
            // Requests a histogram load for the current parameters; this method stores nothing
            // itself.
            SearchHistogramCache.getInstance().loadHistogram(searchParameters);
        }
    }

    @Override
    public void onSearchParametersChanged(SearchParameters param) {
        // Compares only the first location id of each side. A different first location turns off
        // GPS on the home feed and saves the incoming list as recent locations; an empty list on
        // either side skips the check.
        if (searchParameters != null && param != null && searchParameters.getLocationIds().size() > 0 && param.getLocationIds().size() > 0) {
            if (!searchParameters.getLocationIds().get(0).equals(param.getLocationIds().get(0))) {
                new StateUtils().setUseGpsLocationOnHomeFeed(false);
                //save recent location
                LocationRepository2.getInstance().saveRecentLocations(param.getLocationIds());
            }
        }
        // Example: a current distance of "10" and an incoming "25" with coordinates set change the
        // nearbyParams distance to "25".
        if (searchParameters != null && param != null && param.hasLatLng()) {
            if (!TextUtils.equals(searchParameters.getMaxDistance(), param.getMaxDistance())) {
                updateDistance(param.getMaxDistance());
            }
        }

        updateParameters(param);
        postSearchEvent();
    }

    public void updateParameters(SearchParameters param) {

        // Equal parameters are ignored, so a repeated notification with the same values triggers
        // no reload.
        if (searchParameters == null || !searchParameters.equals(param)) {
            // Example: switching from category A to B with equal histogram parameters reloads the
            // attributes but not the histogram.
            boolean refreshCategoryAttributes = searchParameters == null
                    || param == null
                    || !TextUtils.equals(searchParameters.getCategoryId(), param.getCategoryId());

            boolean saveParameters = searchParameters == null
                    || param == null
                    || !(searchParameters.getSearchHistogramParameters().equals(param.getSearchHistogramParameters()));

            // A null param is stored as it is. Both flags are then true, but the refresh and
            // histogram methods do nothing for null parameters.
            searchParameters = param;
            getArguments().putParcelable("search-parameters", searchParameters);

            if (refreshCategoryAttributes) {

                refreshCategoryAttributes();
            }
            if (saveParameters) {
                saveParameters();
            }

        }

    }

    public void openAttributeChips(RefineSourceId id) {

        // Only posts the event; no state in this fragment changes.
        EventBus.getDefault().post(new RefineChipClickedEvent(id));
    }

    private void updateDistance(String distance) {
        // nearbyParams is null when the starting parameters had no coordinates, and in that case
        // the change is only logged.
        if(nearbyParams != null)
            nearbyParams.put("distance", distance);
        else
            Logger.log(getTag(), "mNearbyLocation was unexpectedly null.");
    }

    private void postSearchEvent() {
        // Removing the old sticky event first leaves only the latest parameters, possibly null,
        // for late subscribers.
        EventBus.getDefault().removeStickyEvent(SearchParamsChangedEvent.class);
        EventBus.getDefault().postSticky(new SearchParamsChangedEvent(searchParameters));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ResultCountEvent event) {
        // Sticky, so a count posted while the drawer was paused is shown on registration; removing
        // it afterwards stops the same count from replaying on the next resume. rootView already
        // exists here, because registration happens in onResume after onCreateView.
        TextView ralvoLiaResultCount = (TextView) rootView.findViewById(R.id.refine_drawer_result_count);
        // The raw count selects the plural form, and its formatted text fills the string.
        String showingResults= getResources().getQuantityString(R.plurals.showing_results_refine_drawer,event.getCount(),
                AppFormatUtils.formatFloat(String.valueOf(event.getCount())));
        ralvoLiaResultCount.setText(showingResults);
        EventBus.getDefault().removeStickyEvent(event);

    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        new SearchParametersFactory.Builder(searchParameters);
        throw new NullPointerException();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DrawerCloseEvent event) {
        closeDrawer();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefineScrollEvent event) {

        // Scroll requests are ignored unless the list is visible.
        if(recyclerView.getVisibility()==View.VISIBLE){
            scrollToPosition(event.getPosition());
        }
    }

    private void scrollToPosition(final int position) {
        if (recyclerView != null) {
            // Posted so the scroll runs after pending layout, and offset 0 aligns the item with
            // the top of the list. The cast relies on the LinearLayoutManager set in
            // setupRecyclerView.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position,0);
                }
            });

        }

    }
}
