/*
 * Map search screen that hosts MapSearchFragment, with a RecyclerView under the map showing the
 * single ad the user picked. Ad and marker selections arrive as main-thread EventBus events. An ad
 * selection loads the ad's details through AdDetailsLoader, replaces the adapter's contents with
 * that ad and expands the list. A marker selection opens ClusterAdListActivity, and tapping the
 * card opens MapSingleAdDetailsActivity. Leaving by up navigation, the list-view option or a
 * disallowed category posts a MapSelectionEvent with the search parameters and, if an ad is shown,
 * its id plus the map centre and zoom, then finishes.
 */
package com.ebay.app.search.map.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.animators.AdItemAnimator;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.errors.ApiError;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.ViewAnimations;
import com.ebay.app.search.activities.ClusterAdListActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.adapters.SearchAdapter;
import com.ebay.app.search.fragments.MapSearchFragment;
import com.ebay.app.search.fragments.events.AdSelectedEvent;
import com.ebay.app.search.fragments.events.MapVisibilityEvent;
import com.ebay.app.search.fragments.events.MarkerSelectedEvent;
import com.ebay.app.search.map.events.MapSelectionEvent;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapSearchActivity extends SearchActivity implements BaseRecyclerViewAdapter.ItemClickListener {

    private static final String TAG = Logger.getTag(MapSearchActivity.class);

    private SearchAdapter adapter;
    private MapSelectedAdContext selectedAdContext;
    private RecyclerView recyclerView;
    private Ad selectedAd;
    private AdDetailsLoader.AdDetailsListener adDetailsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set if getInitialFragment runs
        // during that call. Null when the screen is opened without a previous selection.
        selectedAdContext = getIntent().getParcelableExtra("map_selected_ad_id_context");
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.map_ad_holder);
        setupRecyclerView();
        toolbarController.setEnabled(true);
    }

    @Override
    protected boolean isFilterBarEnabled() {
        return false;
    }

    private void setupRecyclerView() {
        // The adapter never holds more than the one selected ad, because loadAdDetails clears it
        // before adding.
        adapter =  new SearchAdapter(this, this, AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD, BaseRecyclerViewAdapter.ActivationMode.NONE, 20);
        recyclerView.setAdapter(adapter);
        // The list's size does not depend on its contents, so adapter changes do not force a
        // relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new AdItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass result is kept, and the list-view item is added on top of the superclass
        // menu.
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.list_view, menu);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Switching to the list records an analytics event, then leaves the map the same way
            // up navigation does.
            case R.id.list_view:
                switchToListView();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void goToParentActivity() {
        // Up navigation hands the current selection back through MapSelectionEvent instead of only
        // closing the screen.
        finishWithSelectedAd();
    }

    private void switchToListView() {
        trackListViewSelect();
        finishWithSelectedAd();
    }

    private void trackListViewSelect() {
        trackEvent("ListingsViewSelect");
    }

    @Override
    protected BaseFragment getInitialFragment() {
        // The selected-ad context is added only when one came in the intent, so the fragment gets
        // the same arguments as a normal search otherwise.
        Bundle args = createArguments();
        if (selectedAdContext != null) {
            args.putParcelable("map_selected_ad_id_context", selectedAdContext);
        }
        BaseFragment fragment = new MapSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    @Override
    protected int getAppBarHeight() {
        // Measuring with zero specs (UNSPECIFIED) gives the bar's natural height even before it
        // has been laid out.
        mAppBarLayout.measure(0, 0);
        return mAppBarLayout.getMeasuredHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdSelectedEvent adSelectedEvent) {
        loadAdDetails(adSelectedEvent.getAdId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarkerSelectedEvent markerSelectedEvent) {
        openClusterAdList(markerSelectedEvent.getMarker());
    }

    private void openClusterAdList(MapMarker marker) {
        // Starts from the activity's arguments when present, or from a new bundle, with the
        // current search parameters under "search-parameters".
        Bundle bundle = buildSearchArguments();
        bundle.putParcelable("map_marker", marker);
        Intent intent = new Intent(this, ClusterAdListActivity.class);
        intent.putExtra("args", bundle);
        intent.putExtra("ParentActivity", getClass().getName());
        startActivity(intent);
        // The cluster list slides in from the bottom while this screen stays still.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.activity_no_anim);

    }

    public Bundle buildSearchArguments() {
        Bundle bundle;
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = new Bundle();
        }
        bundle.putParcelable("search-parameters", searchParameters);
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A context from the intent reloads its ad 200 ms after resume, posted on the root view.
        if (selectedAdContext != null) {
            // A local copy is needed because onPostResume clears the field right after onResume,
            // before the delayed runnable runs.
            final MapSelectedAdContext adContext = selectedAdContext;
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdDetails(adContext.getSelectedAdId());
                }
            }, 200);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Clearing the field means only the first resume reloads the context ad. Later resumes,
        // such as returning from ad details, leave the current card alone.
        if (selectedAdContext != null) {
            selectedAdContext = null;
        }
    }

    /**
     * Shows progress and collapses the card, then starts a new AdDetailsLoader. On success, the ad
     * replaces the adapter's contents, becomes selectedAd for clicks and for the exit event, and
     * the card expands. On error, progress is hidden and the message logged; the card stays
     * collapsed and selectedAd keeps its previous value.
     */
    private void loadAdDetails(String adId) {
        showProgressBar();
        hideRecyclerViewAnimated();
        AdDetailsLoader adDetailsLoader = new AdDetailsLoader();
        // The listener is held in a field until one of its callbacks fires, and each callback sets
        // the field back to null.
        adDetailsListener = new AdDetailsLoader.AdDetailsListener() {
            @Override
            public void onAdDetailsRetrieved(Ad ad) {
                hideProgressBar();
                selectedAd = ad;
                // Clearing before adding leaves exactly one item, so a click at any position
                // refers to selectedAd.
                adapter.removeAllAds();
                adapter.add(selectedAd);
                adapter.notifyDataSetChanged();
                showRecyclerViewAnimated();
                adDetailsListener = null;
            }

            @Override
            public void onError(ApiError error) {
                hideProgressBar();
                Logger.error(TAG, "onError when retrieving ad details: " + error.getMessage());
                adDetailsListener = null;
            }
        };
        adDetailsLoader.load(adId, adDetailsListener);
    }
    
    private void hideRecyclerViewAnimated() {
        // Visibility becomes GONE only when the collapse ends, so a collapse already running still
        // passes this check.
        if (recyclerView != null && recyclerView.getVisibility() != View.GONE) {
            ViewAnimations.collapse(recyclerView, recyclerView.getHeight(), new ViewAnimations.ViewAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideRecyclerView();
                }
            });
        }
    }

    protected void hideRecyclerView() {
        recyclerView.setVisibility(View.GONE);
    }

    private void showRecyclerViewAnimated() {
        if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
            // The view may be GONE with zero height, so it is measured with zero specs to get the
            // natural height to expand to.
            recyclerView.measure(0, 0);
            ViewCompat.b(recyclerView, recyclerView.getMeasuredHeight());
            ViewAnimations.expand(recyclerView, recyclerView.getMeasuredHeight(), 0, new ViewAnimations.ViewAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view is made visible as the animation starts, so the expansion is drawn
                    // from its first frame.
                    recyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewCompat.b(recyclerView, 0);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapVisibilityEvent mapVisibilityEvent) {
        // A visible map collapses the card with animation, otherwise it is hidden at once. In both
        // cases the selection is dropped, so exiting afterwards reports no ad context.
        if (mapVisibilityEvent.isVisible()) {
            hideRecyclerViewAnimated();
        } else {
            hideRecyclerView();
        }
        selectedAd = null;
    }

    private void openSingleAdDetails(Bundle postingDetailsBundle) {
        final Intent intent = new Intent(this, MapSingleAdDetailsActivity.class);
        intent.putExtra("args", postingDetailsBundle);
        intent.putExtra("ParentActivity", getClass().getName());
        startActivity(intent);
    }

    private Bundle buildSearchParametersBundle() {
        Bundle searchParametersBundle = new Bundle();
        searchParametersBundle.putParcelable("search-parameters", searchParameters);
        return searchParametersBundle;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is ignored because the adapter only ever holds selectedAd. A new bundle
        // carries the search parameters and that ad to the details screen.
        Bundle bundle = buildSearchParametersBundle();
        bundle.putParcelable("ad", selectedAd);
        openSingleAdDetails(bundle);
    }

    @Override
    public void onItemLongPressed(int position) {

    }

    //Overriding methods from SearchActivity

    @Override
    protected void onSearchStarted(boolean expectPageResults, boolean isChangeOfLocation) {
        super.onSearchStarted(expectPageResults, isChangeOfLocation);
        // The results controller is switched on each time a search starts.
        resultsController.setEnabled(true);
    }

    @Override
    protected void onSearchRefresh(SearchParameters parameters, boolean hasResults, boolean expectMoreResults) {
        // Passes false for expectMoreResults whatever value the caller gave.
        super.onSearchRefresh(parameters, hasResults, false);
    }

    @Override
    protected void onSearchResults(SearchParameters params, boolean success, boolean lastPage) {
        super.onSearchResults(params, success, lastPage);
        // A search whose category is not allowed here leaves the map through the same exit path as
        // the list-view option.
        if (!isCategoryAllowed(params.getCategoryId())) {
            finishWithSelectedAd();
        }
    }

    @Override
    protected boolean isResultsViewEnabled() {
        return true;
    }

    private void finishWithSelectedAd() {
        // The event is posted before finish(). Its context is null when no ad is shown or the map
        // fragment is not found.
        final MapSelectedAdContext selectedAdContext = buildSelectedAdContext();
        EventBus.getDefault().post(new MapSelectionEvent(searchParameters, selectedAdContext));
        finish();
    }

    /*Captures the selected ad ID with the map's position and zoom, null if no ad is selected*/
    private MapSelectedAdContext buildSelectedAdContext() {
        MapSelectedAdContext selectedAdContext = null;
        if (selectedAd != null) {
            //We need the center and the zoom level that the user left when coming back to the map
            Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainer());
            // The context is built only when the container holds a MapSearchFragment, because the
            // centre and zoom come from that fragment.
            if (fragment != null && fragment instanceof MapSearchFragment) {
                selectedAdContext = new MapSelectedAdContext(selectedAd.getId(), ((MapSearchFragment) fragment).getPosition(), ((MapSearchFragment) fragment).getZoom());
            }
        }
        return selectedAdContext;
    }

    @Override
    protected boolean isCategoryBarVisible() {
        return false;
    }
}
