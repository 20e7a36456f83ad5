/*
 * Base fragment that shows a repository-backed list of ads in a RecyclerView and swaps in an
 * inflated no-ads view when the repository is empty. Subclasses supply the repository, the
 * adapter, analytics dimensions and the page name. onCreateView chooses list or gallery cards and
 * then wires the views. While the fragment is resumed, it listens to the repository and to
 * scrolling. Repository callbacks all end in a 50 ms debounced refreshView on the UI thread. A
 * downward scroll requests the next page, pull-to-refresh reloads the list, and page views are
 * reported from a bundle that carries an AdList.
 */
package com.ebay.app.common.fragments;

import network.ConnectivityChecker;
import app.network.LoadingView;

import app.search.fragments.SearchAdListFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.RepositoryAdListAdapter;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.repositories.AdRepository2;
import app.ads.api.ApiError;
import analytics.AnalyticsTrigger;
import app.analytics.AnalyticsUtils;
import app.login.LoginManager;
import com.ebay.app.search.models.SearchParameters;
import app.search.repository.SearchAdRepository;
import ui.refine.BaseRefineActivity;
import ads.VipLauncher;
import landavex.ViewLayoutHolder;
import animators.ChipItemAnimator;
import customtab.CustomTabClient;
import logging.Logger;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class AbstractAdListFragment<A extends RepositoryAdListAdapter> extends BaseListFragment<A> implements
        BaseDialogFragment.ClickCallback, SwipeRefreshLayout.OnRefreshListener, LoadingView, AdRepository2.AdRepositoryListener, AnalyticsTrigger {
    /**
     * Set in onCreateView and changed by the layout observer. It is passed to the adapter when the
     * adapter is created, and through updateDisplayType after that.
     */
    AdListRecyclerViewAdapter.DisplayType displayType;

    private static final String TAG = Logger.makeTag(AbstractAdListFragment.class);

    protected NestedScrollView mNoAdsScrollView;
    protected FrameLayout mAdSenseView;
    protected ViewStub mAdSenseViewStub;
    protected ViewStub mNoAdsViewStub;
    protected View mRootView;
    protected View mNoAdsView;

    protected Handler mHandler;

    /**
     * Paging trigger: only downward scrolls (dy > 0) are checked. When shouldLoadMoreAds holds,
     * the adapter is marked as having more items before getAds(false, true) asks the repository
     * for the next page.
     */
    protected RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                if (shouldLoadMoreAds()) {
                    ((RepositoryAdListAdapter) mRecyclerAdapter).setMoreItemsAvailable(true);
                    getRepository().getAds(false, true);
                }
            }
        }

        // True only when the adapter does not already report it can load more, the repository can
        // load more, and the device is connected.
        private boolean shouldLoadMoreAds() {
            return !((RepositoryAdListAdapter) mRecyclerAdapter).canLoadMore() && getRepository().canLoadMore()
                    && ConnectivityChecker.isConnected(getBaseActivity());
        }

    };
    
    protected CustomTabClient mCustomTabClient;
    String categoryId;

    @Override
    public void triggerAnalyticsPageViewOrEvent(final Bundle bundle) {
        // A bundle with no parcelable under "adList" reports nothing.
        runOnUiThread(() -> {
            AdList adList = bundle.getParcelable("adList");
            if (adList != null) {
                reportAdListPageViewToGoogleAnalytics(adList);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ad_list, container, false);
        //The 'GalleryView' is disabled for the 'All Cars' category
        //The isCarsCategory() function check is done for 'All Cars' ad list
        if((LoginManager.getInstance().isListView(!isCarsCategory())) || dontShowGalleryAdsOnThisScreen()) {
            // List cards are forced for every subclass other than SearchAdListFragment, and for a
            // search list whose refine host shows a saved search. Otherwise the login manager's
            // list-view preference decides between list and gallery.
            displayType = AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD;
        } else {
            displayType = AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD_GALLERY;
        }
        // The LiveData observer delivers only once the view lifecycle is started, and by then
        // setupRecyclerViewAdapter below has set the mRecyclerAdapter that the observer casts.
        setupLayoutViewObserver();
        setCustomTabClient(getContext());
        setupAdSenseBackfillLayout();
        // The adapter must exist before setupRecyclerView, which attaches it and sets its
        // activation mode.
        setupRecyclerViewAdapter();
        setupRecyclerView();
        setupItemTouchHelper();
        setupNoAdsViewStub();
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread running onCreate and used only by refreshView to debounce
        // refreshes.
        mHandler = new Handler();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments or search parameters, categoryId stays null and isCarsCategory
            // returns false.
            SearchParameters searchParameters = bundle.getParcelable("search-parameters");
            if (searchParameters != null) {
                categoryId = searchParameters.getCategoryId();
            }
        }
    }
    private boolean isCarsCategory() {
        // Objects.equals handles a null categoryId without throwing.
        return (Objects.equals(categoryId, "18320"));
    }
    private boolean dontShowGalleryAdsOnThisScreen() {
        return (!(this instanceof SearchAdListFragment) || refineIsBlocked());
    }
    private boolean refineIsBlocked() {
        // True only when the host is a BaseRefineActivity showing a saved search.
        return getActivity() instanceof BaseRefineActivity &&
                ((BaseRefineActivity) getActivity()).isSavedSearch();
    }

    private void setupLayoutViewObserver() {
        ViewLayoutHolder.INSTANCE.getViewLayoutLiveData().observe(getViewLifecycleOwner(),  (layoutName) -> {
                    // The ListView string, or a screen that blocks gallery, gives list cards, and
                    // the GalleryView string gives gallery cards. Any other string keeps the
                    // current type, but the toggle is still reported and the type is pushed to the
                    // adapter.
                    if(layoutName.equals(getResources().getString(R.string.ListView)) || dontShowGalleryAdsOnThisScreen()) {
                        displayType = AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD;
                    } else  if(layoutName.equals(getResources().getString(R.string.GalleryView))){
                        displayType = AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD_GALLERY;
                    }
                    reportSearchResultsViewToggleToGoogleAnalytics(layoutName);
                    ((RepositoryAdListAdapter) mRecyclerAdapter).updateDisplayType(displayType);
                });
    }

    private void setCustomTabClient(Context context) {
        // A null context leaves mCustomTabClient null, which destroyCustomTabClient tolerates.
        if(context != null) {
            mCustomTabClient = new CustomTabClient(context);
        }
    }

    protected int getAdjustedPosition(int position) {
        // Maps an adapter row to an index into the repository's cached ads. For example, if the
        // adapter counts 3 classified ads, top ads included, up to that row, the index is 2.
        return ((RepositoryAdListAdapter) this.mRecyclerAdapter).getClassifiedAdCountWithTopAdsAt(position) - 1;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mRecyclerView != null) {
            // The scroll and repository listeners are added here and removed in onPause, so a
            // paused fragment gets no paging or repository callbacks and listeners are not stacked
            // across resumes.
            mRecyclerView.addOnScrollListener(mScrollListener);
        }

        getRepository().addNetworkStatusListener(this);
        getRepository().addAdUpdatedListener(this);

        // resume the adapter on a later pass of the message queue
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                // The null check is needed because onDestroy clears mRecyclerAdapter, possibly
                // before this posted runnable runs.
                if (mRecyclerAdapter != null) {
                    ((RepositoryAdListAdapter) mRecyclerAdapter).resume();
                    restoreScrollPosition();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the adapter resume posted in onResume.
        if (mRecyclerAdapter != null) {
            ((RepositoryAdListAdapter) mRecyclerAdapter).pause();
        }

        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }

        getRepository().removeNetworkStatusListener(this);
        getRepository().removeAdUpdatedListener(this);
        // Once the network status listener is removed, hideProgress can no longer arrive, so the
        // bar is cleared here.
        hideProgressBar();

    }

    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            // The adapter is detached from the view before it is destroyed. Nulling it makes later
            // null-checked code, such as the runnable posted in onResume, skip it.
            mRecyclerView.setOnTouchListener(null);
            mRecyclerView.setAdapter(null);
        }
        if (mRecyclerAdapter != null) {
            ((RepositoryAdListAdapter) mRecyclerAdapter).destroy();
            mRecyclerAdapter = null;
        }

        destroyCustomTabClient();

        System.gc();
        super.onDestroy();
    }

    @Override
    protected boolean nestedScrollViewIsNotAtTop() {
        // True only while the no-ads scroll view exists and is scrolled below its top (scrollY
        // above 0).
        return mNoAdsScrollView != null && mNoAdsScrollView.getScrollY() > 0;
    }

    @Override
    protected boolean allowSwipeRefresh() {
        return true;
    }

    private void destroyCustomTabClient() {
        if(mCustomTabClient != null) {
            mCustomTabClient.destroy();
        }
        mCustomTabClient = null;
    }


    private Ad getCachedAd(int position) {
        List<Ad> cachedAds = getRepository().getCachedAds();
        // Returns null for a null or empty cache, or for an index past its end. onClick treats
        // null as a stale list and reloads.
        if (cachedAds != null && !cachedAds.isEmpty()) {
            if (position < cachedAds.size()) {
                return cachedAds.get(position);
            }
        }
        return null;
    }

    protected int getAdSenseBackfillView() {
        return R.layout.adsense_container;
    }

    /**
     * Inflates the ad sense container which is used for the ad sense backfill
     */
    protected void inflateAdSenseContainer() {
        // A ViewStub can be inflated only once, so the null check on mAdSenseView keeps repeat
        // calls from inflating it again.
        if (mAdSenseViewStub != null && mAdSenseView == null) {
            mAdSenseView = (FrameLayout) mAdSenseViewStub.inflate();
        }
    }

    protected boolean shouldShowNoAdsView() {
        return true;
    }

    protected int getNoAdsView() {
        return R.layout.basic_no_ads;
    }

    protected boolean shouldHideNoResultsSubText(){
        return false;
    }

    protected void showNoAdsView() {
        mRecyclerView.setVisibility(View.GONE);
        // The stub id resolves only until the stub is inflated, because inflation replaces the
        // stub in the view hierarchy. The layout is therefore inflated on the first call, and
        // later calls reuse mNoAdsView.
        if (mRootView.findViewById(R.id.noAdsStub) != null) {
            mNoAdsView = mNoAdsViewStub.inflate();
        }

        mNoAdsView.setVisibility(View.VISIBLE);
        

        if (getActivity() instanceof DrawerActivity) {
            ((DrawerActivity)getActivity()).expandAppBar(true);
        }

        View noResultsFoundSubText = mNoAdsView.findViewById(R.id.no_results_found_subtext);
        if(noResultsFoundSubText != null){
            // Subclasses hide the sub-text by overriding shouldHideNoResultsSubText.
            noResultsFoundSubText.setVisibility(shouldHideNoResultsSubText() ? View.GONE : View.VISIBLE);
        }

        // Looked up again on each call. nestedScrollViewIsNotAtTop reads this field.
        mNoAdsScrollView = mNoAdsView.findViewById(R.id.no_ads_scroll_view);

        if (mNoAdsScrollView != null) {
            mNoAdsScrollView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Hide the no ads view and show the recycler view.
     */
    protected void hideNoAds() {
        // Does nothing while the recycler view is missing, and skips the no-ads view if it was
        // never inflated.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mNoAdsView != null) {
                mNoAdsView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean noAds() {
        return getRepository().getCurrentSize() == 0;
    }

    @Override
    public void onRefresh() {
        // Any open action mode is finished before the list reloads.
        if (mActionMode != null) {
            mActionMode.finish();
        }

        refreshSearchResults();
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle args) {
        ((RepositoryAdListAdapter) mRecyclerAdapter).setMoreItemsAvailable(false);
    }

    @Override
    public void onClick(String tag, int menuItem, Bundle args) {
        // Only the error dialog matters here. With nothing loaded, the user is sent back; when ads
        // are loaded, the user stays on the list.
        if (tag.equals("errorDialog") && getRepository().getCurrentSize() == 0) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void onAdAdded(int position, Ad ad) {
        // Repository callbacks may arrive off the main thread, so added, removed and delivered ads
        // all switch to the UI thread before the debounced refreshView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public void onAdUpdated(Ad ad) {
    }

    @Override
    public void onAdRemoved(Ad ad) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public void onDeliverAdsList(List<Ad> adList, boolean moreAvailable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });

    }

    @Override
    public void onCapiError(final ApiError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A network failure shows a snackbar and turns off load-more. Every other error
                // goes to showErrorDialog.
                if (error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                    showNoNetworkSnackBar();
                    ((RepositoryAdListAdapter) mRecyclerAdapter).setMoreItemsAvailable(false);
                } else {
                    showErrorDialog(error);
                }
            }
        });
    }

    protected void showErrorDialog(final ApiError error) {
        Bundle args = new Bundle();
        ApiErrorCode apiErrorCode = error.getErrorCode();
        // The error code travels as the enum ordinal, so the receiver must read it back using the
        // same ApiErrorCode order.
        args.putInt("errorCode", apiErrorCode.ordinal());
        args.putString("requestClass", getClass().getSimpleName());
        // A session timeout shows no error dialog: it is reported and the user is sent to login
        // with the timeout message.
        if (apiErrorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            reportSessionExpirationToGoogleAnalytics();
            gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        } else {
            handleNetworkError(error, args);
        }
    }

    @Override
    public void showBlockingProgressBar() {
        super.showBlockingProgressBar();
        // The options menu is rebuilt each time blocking progress is shown or hidden.
        invalidateOptionsMenu();
    }

    @Override
    public void hideBlockingProgressBar() {
        super.hideBlockingProgressBar();
        invalidateOptionsMenu();
    }

    protected void refreshView() {
        // Clearing every pending message on this handler cancels earlier refreshes. For example,
        // three callbacks 20 ms apart cancel each other, and a single refresh runs 50 ms after the
        // last one.
        mHandler.removeCallbacksAndMessages(null);
        //Refreshes are debounced by 50 ms
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable can fire after the fragment is detached, and then it must
                // not touch views or resources.
                if(!isAdded()){
                    return;
                }
                if (noAds()) {
                    // onNoAds runs even when shouldShowNoAdsView returns false.
                    onNoAds();
                    if (shouldShowNoAdsView()) {
                        showNoAdsView();
                    }
                } else {
                    hideNoAds();
                }
            }
        }, 50L);
    }

    protected void onNoAds() {
        //Placeholder for subclasses to override if they need to take specific actions
        //in this case
    }

    private void refreshSearchResults() {
        // These flags differ from the scroll listener's paging call, getAds(false, true).
        getRepository().getAds(true, false);
    }

    @Override
    protected void setupRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.adRecyclerView);
        // The base setup is called last, once the adapter is attached and its activation mode is
        // set.
        mRecyclerView.setItemAnimator(new ChipItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        ((RepositoryAdListAdapter) mRecyclerAdapter).setActivationMode(getActionMode());
        super.setupRecyclerView();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Vertical and not reversed. Subclasses can supply another manager by overriding this
        // method.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void setupSwipeRefreshLayout() {
        mSwipeRefreshLayout = mRootView.findViewById(R.id.adListSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // allowSwipeRefresh returns true here, so subclasses must override it to disable
        // pull-to-refresh.
        enableSwipeRefreshLayout(allowSwipeRefresh());
    }

    protected void setupAdSenseBackfillLayout() {
        mAdSenseViewStub = (ViewStub) mRootView.findViewById(R.id.adSenseBackfillStub);
        // The layout must be set before the stub is inflated by inflateAdSenseContainer.
        mAdSenseViewStub.setLayoutResource(getAdSenseBackfillView());
    }

    private void setupNoAdsViewStub() {
        mNoAdsViewStub = mRootView.findViewById(R.id.noAdsStub);
        mNoAdsViewStub.setLayoutResource(getNoAdsView());
    }

    protected abstract A getAdRepoRecyclerViewAdapter(AdRepository2 repository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode);
    protected abstract AdRepository2 getRepository();
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return displayType;
    }

    protected BaseRecyclerViewAdapter.ActivationMode getActionMode() {
        return BaseRecyclerViewAdapter.ActivationMode.NONE;
    }

    protected void setupRecyclerViewAdapter() {
        // Reads the displayType that onCreateView chose just before this call. The activation mode
        // is NONE unless getActionMode is overridden.
        mRecyclerAdapter = getAdRepoRecyclerViewAdapter(getRepository(), getDisplayType(), getActionMode());
    }

    @Override
    protected void onClick(int position) {
        // A null cached ad at the mapped index triggers a reload instead of opening the ad.
        // Otherwise the click is tracked, and the index goes both into the args and to the
        // launcher, together with getRepoClass (null by default).
        int adjustedPosition = getAdjustedPosition(position);
        Ad ad = getCachedAd(adjustedPosition);

        if (ad == null) {
            refreshSearchResults();
            return;
        }

        trackAdClick(ad);

        Bundle args = getAdDetailsArgs();
        args.putInt("position", adjustedPosition);

        VipLauncher.getInstance().launchFromSearch(requireContext(), adjustedPosition, args, getRepoClass());
    }

    protected String getCurrentSearchCorrelationId() {
        String correlationId = null;

        // Only a SearchAdRepository provides a correlation id. Any other repository yields null.
        if (getRepository() instanceof SearchAdRepository) {
            SearchAdRepository searchAdRepository = (SearchAdRepository) getRepository();
            correlationId = searchAdRepository.getCorrelationId();
        }

        return correlationId;
    }

  protected void trackAdClick(Ad ad) {
        // Subclasses may override this to track ad clicks
    }

    protected Bundle getAdDetailsArgs() {
        return new Bundle();
    }

    protected Class getRepoClass(){
        return null;
    }

    protected androidx.recyclerview.widget.ItemTouchHelper getItemTouchHelper(A adapter) {
        return null;
    }

    private void setupItemTouchHelper() {
        getItemTouchHelper(mRecyclerAdapter);
    }


    protected boolean supportsSavedSearch() {
        return true;
    }
    
    protected void reportAdListPageViewToGoogleAnalytics(final AdList adList) {
        // Starts from the subclass's dimensions, adds the list's correlation id, ads, redirect
        // data and extended-search data, and then tracks the result under gaPageName.
        AnalyticsBuilder dimensions = makeDimensions();
        dimensions.setSearchCorrelationId(adList.getCorrelationId());
        dimensions.setAds(AnalyticsUtils.toAdDetailsList(adList.getAdList()));
        populateRedirectedSearchDimension(dimensions);
        populateExtendSearchDimension(dimensions);

        sendPageViewWithScreenSpecificDimensions(dimensions);
    }
    
    private void populateExtendSearchDimension(AnalyticsBuilder dimensions) {
        String searchResultsId = getRepository().isExtendedSearch() ? "ExtendedResults" : "CoreResults";
        String cid = "22222";

        // For an extended search, this stores {"type": "ExtendedResults", "cid": "22222"}.
        // Otherwise the type is "CoreResults".
        dimensions.setParam("search_results_id", String.format(
                Locale.getDefault(),
                "{\"type\": \"%s\", \"cid\": \"%s\"}",
                searchResultsId, cid
        ));
    }
    
    protected void sendPageViewWithScreenSpecificDimensions(AnalyticsBuilder dimensions) {
        dimensions.trackPage(this.gaPageName());
    }

    protected abstract AnalyticsBuilder makeDimensions();

    /** Analytics page name of the list screen. */
    public abstract String gaPageName();

    private void populateRedirectedSearchDimension(AnalyticsBuilder dimensions) {
        // A redirected category sets the dominant category with the restriction flag true.
        // Otherwise only the flag is set, to false.
        if (!TextUtils.isEmpty(getRedirectedCategory())) {
            dimensions.setDominantCategory(getRedirectedCategory());
            dimensions.setDominantCategoryRestriction(true);
        } else {
            dimensions.setDominantCategoryRestriction(false);
        }
    }

    protected String getRedirectedCategory() {
        String redirectedCategory = null;
        // A category is returned only for a redirected search in a SearchAdRepository. Every other
        // case gives null.
        if (getRepository() instanceof SearchAdRepository) {
            SearchAdRepository searchAdRepository = (SearchAdRepository)getRepository();
            if (searchAdRepository.isRedirectedSearch()) {
                redirectedCategory = searchAdRepository.getCategoryId();
            }
        }
        return redirectedCategory;
    }
    
    private void reportSearchResultsViewToggleToGoogleAnalytics(String gridOrListView) {
        // The label is the raw layout name that the view-layout observer received.
        new AnalyticsBuilder().setCategoryName("Refine").setLabel(gridOrListView).trackEvent("SearchResultsViewToggle");
    }
    
    private void reportSessionExpirationToGoogleAnalytics() {
        // The page name is added so the expiry event is tied to this list screen.
        makeDimensions().setPageName(gaPageName()).trackEvent("LoginExpiration");
    }


}
