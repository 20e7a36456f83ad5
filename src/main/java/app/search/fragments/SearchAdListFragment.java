/*
 * Shows a list of search results and connects it to a search repository, saved-search management,
 * analytics and an event bus. The search parameters come from the fragment arguments, or are built
 * from the default category, the current location and an optional user id. They are posted as a
 * sticky event and passed to getRepository, which picks the matching repository from a cache and
 * moves listeners when that repository changes. A redirect replaces the parameters and opens the
 * refine drawer. Page views are held back while the drawer is open and sent when it closes, and
 * bus events open the save-search dialog.
 */
package app.search.fragments;

import app.network.ApiErrorListener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.fragments.AbstractAdListFragment;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.ConditionResolver;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.fragments.SavedSearchCreationDialogRedesign;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import java.util.List;

import app.analytics.AnalyticsExtensionsKt;
import categories.CategoryRepository;
import customtab.CustomTabClient;
import app.deeplink.AppIndexingTracker;
import app.events.SearchParametersChangedEvent;
import app.location3.LocationRepository2;
import adpictures.AdPictureManager;
import app.search.repository.SearchAdRepository;
import app.search.repository.SearchRepositoryCache;
import app.search.repository.SearchResultsRepository;
import com.velderex.analytics.AnalyticsBuilder;
import savedsearch.CreatedListener;
import savedsearch.DeletedListener;
import savedsearch.SavedSearchManager;
import search.SearchLauncher;
import search.results.SearchResultsAdapter;
import util.StringUtils;
import search.suggest.SaveSearchTooltip;
import ui.refine.BaseRefineActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import savesearch.RefineDrawerOpenEvent;
import savesearch.SaveSearchDeclineEvent;
import savesearch.SaveSearchOkEvent;
import savesearch.SaveSearchReminderShowEvent;
import savesearch.SavedSearchIdEvent;

import ralvolia.RalvoLiaClosedEvent;
import ralvolia.RalvoLiaEvent;
import ralvolia.RalvoLiaOpenedEvent;

public class SearchAdListFragment extends AbstractAdListFragment<SearchResultsAdapter>
        implements DeletedListener, CreatedListener, BaseDialogFragment.ClickCallback, SearchAdRepository.SearchRedirectListener {

    /**
     * Holds the current search; onRedirect replaces it, and it drives repository choice, titles,
     * analytics dimensions and the save-search dialog.
     */
    protected SearchParameters searchParameters;
    /**
     * Stays null until the first getRepository call, and is replaced whenever the cache returns a
     * different repository for the current parameters.
     */
    private SearchResultsRepository searchRepository;
    /**
     * Created in onCreate; getRepository asks it for the repository matching the current
     * parameters, and redirects are recorded in it.
     */
    private SearchRepositoryCache repositoryFactory;

    private ConditionResolver conditionProvider;
    private CustomTabClient adSenseManager;

    /**
     * Carried across recreation through the "dfpContentUrl" key of the saved-instance bundle.
     */
    private String dfpContentUrl;

    /**
     * Set when a saved search is created and cleared when it is deleted; deleteSavedSearch looks
     * the saved search up by this id.
     */
    protected String savedSearchId;
    /**
     * List-size picture URL of the first ad that has pictures; it is passed to the save-search
     * dialog.
     */
    private String adListUrl;
    /**
     * Taken from the most recently tracked AdList.
     */
    private String correlationId;
    /**
     * True while a page view is being held back because the refine drawer was open; it is cleared
     * once the view is sent.
     */
    private boolean hasPendingPageView;
    /**
     * Driven by the sticky opened and closed drawer events, and decides whether page views are
     * sent at once or queued.
     */
    private boolean isRalvoLiaOpen;

    /**
     * Created on the first page-view trigger and stopped in onStop.
     */
    private AppIndexingTracker pageViewTracker;
    /**
     * Arguments of the latest page-view trigger; they are replayed when the drawer closes.
     */
    private Bundle pendingAnalyticsArgs;

    /**
     * Read from the IS_SAVED_SEARCH argument; it keeps saved-search support on even when a custom
     * title is set.
     */
    private boolean isSavedSearch;
    /**
     * True only for the span of onResume's body, so a results-count toast requested during that
     * span is skipped.
     */
    private boolean isResumedNow;

    /**
     * Error callback for saved-search deletion; errors that arrive after the fragment is detached
     * are dropped, because handleApiError needs resources and dialogs.
     */
    protected ApiErrorListener savedSearchCallback = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorCode apiErrorCode) {
            if (isAdded()) {
                handleApiError(apiErrorCode);
            }
        }
    };

    /**
     * Maps the display type to a localized label for the search_view_type analytics parameter; any
     * other display type yields an empty string.
     */
    private String getViewTypeName() {

        if (getDisplayType().equals(AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD)) {
            return getResources().getString(R.string.ListView);
        }
        if (getDisplayType().equals(AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD_GALLERY)) {
            return getResources().getString(R.string.GalleryView);
        }

        return "";
    }

    /**
     * Blanks and hides the info text inside the empty-results view, if that view contains it.
     */
    private void hideNoAdsInfoText() {
        TextView tv = mNoAdsView.findViewById(R.id.info_text);
        if (tv != null) {
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Numbers organic ads in list order and skips the others: organic, sponsored, organic gets
     * indexes 1, unchanged, 2.
     */
    private void assignResultPageIndexes(List<Ad> ads) {
        int organicResultPageIndex = 0;
        for (Ad ad : ads) {
            if (ad.isOrganicAd()) {
                organicResultPageIndex++;
                ad.setResultPageIndex(organicResultPageIndex);
            }
        }
    }

    /**
     * False when there is no activity or the host is not a BaseRefineActivity.
     */
    private boolean isRalvoLiaVisible() {
        final FragmentActivity activity = getActivity();
        return activity instanceof BaseRefineActivity && ((BaseRefineActivity) activity).isRightDrawerOpen();
    }

    /**
     * Sends SaveSearchBegin with the search dimensions, the page name and whether the reminder
     * banner is showing at that moment.
     */
    private void trackSaveSearchBegin() {
        AnalyticsExtensionsKt.withSearchParams(makeDimensions(), searchParameters)
                .setPageName(gaPageName())
                .setParam("save_search_prompt", isSaveSearchReminderVisible() ? "Yes" : "No")
                .trackEvent("SaveSearchBegin");
    }

    /**
     * alertShown is passed through to the dialog; the RefineDrawerOpenEvent path passes true.
     */
    private void openSaveSearchDialog(boolean alertShown) {
        trackSaveSearchBegin();
        showSaveSearchDialog(alertShown, null);
    }

    /**
     * Looks the reminder up in the activity's layout; it is false when detached or when the layout
     * has no such view.
     */
    private boolean isSaveSearchReminderVisible() {
        View reminder = getActivity() != null ? getActivity().findViewById(R.id.save_search_reminder) : null;
        return reminder != null && reminder.getVisibility() == View.VISIBLE;
    }

    /**
     * Uses only the first ad with at least one picture; if no ad has pictures, adListUrl keeps its
     * earlier value.
     */
    private void selectPictureAd(List<Ad> ads) {
        for (Ad ad : ads) {
            if (ad.getPictureCount() > 0) {
                // Finished getting the first ad with images
                setListPictureUrl(ad);
                break;
            }
        }
    }

    /**
     * The network-failure dialog appears only while attached, a session timeout goes to login with
     * a message, and any other code shows a generic error dialog.
     */
    private void handleApiError(ApiErrorCode apiErrorCode) {
        hideProgressBar();
        if (apiErrorCode == ApiErrorCode.NETWORK_FAILURE_ERROR && isAdded()) {
            startNetworkFailureDialog();
        } else if (apiErrorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        } else {
            showErrorDialog(null, null, null, null);
        }
    }

    /**
     * Only for keyword searches: the keyword is stored as a recent query with the current time and
     * handed to SearchLauncher. Browse results with no keyword are skipped.
     */
    private void saveSearchHistory() {
        if (!TextUtils.isEmpty(searchParameters.getKeyword())) {
            new StateUtils().saveRecentAdSenseQuery(searchParameters.getKeyword(), System.currentTimeMillis());

            if (getContext() != null) {
                new SearchLauncher().search(getContext(), searchParameters.getKeyword());
            }
        }
    }

    /**
     * The toast is skipped while the refine drawer is visible and during onResume.
     */
    private void showResultsCountIfVisible() {
        if (!isRalvoLiaVisible()&& !isResumedNow) {
            showResultsCountToast();
        }
    }

    /**
     * Like openSaveSearchDialog, but passes a user id and alertShown false.
     */
    private void showSaveSearchDialogForUser(String userId) {
        trackSaveSearchBegin();
        showSaveSearchDialog(false, userId);
    }

    /**
     * Asks the cache on every call. The first result is just stored. If a later call returns a
     * different repository, it inherits the recommendation id, the ad-updated and network
     * listeners move from the old repository to the new one, and the old redirect listener is
     * dropped. The redirect listener is added only while resumed, matching onResume and onPause.
     */
    @Override
    protected SearchAdRepository getRepository() {

        if (searchRepository == null) {
            searchRepository = repositoryFactory.getRepository(searchParameters);
        } else {
            SearchResultsRepository newRepo = repositoryFactory.getRepository(searchParameters);
            if (!searchRepository.equals(newRepo)) {
                newRepo.setRecommendationId(searchRepository.getRecommendationId());

                // Remove current repository listeners
                searchRepository.removeAdUpdatedListener(this);
                searchRepository.removeNetworkStatusListener(this);
                searchRepository.removeRedirectListener(this);

                // Update the repository
                searchRepository = newRepo;

                // Add listeners for the new repository
                searchRepository.addAdUpdatedListener(this);
                searchRepository.addNetworkStatusListener(this);
            }
        }

        // only register to search listener if visible
        if (isResumed()) {
            searchRepository.addRedirectListener(this);
        }

        return searchRepository;
    }

    /**
     * A custom title exists only when the ACTION_BAR_TITLE argument is present and non-empty.
     */
    protected boolean hasCustomActionBarTitle() {
        return getArguments() != null && !TextUtils.isEmpty(getArguments().getString("com.ebay.app.ACTION_BAR_TITLE"));
    }

    /**
     * Precondition: the ad has at least one picture, which selectPictureAd checks. The URL is also
     * registered with the picture manager, keyed by the current parameters.
     */
    protected void setListPictureUrl(Ad ad) {
        adListUrl = ad.getPictures().get(0).getAdListUrl();
        AdPictureManager.getInstance().setSearchPictureUrl(searchParameters, adListUrl);
    }

    @Override
    public void onRedirect(SearchParameters originalParams, SearchParameters redirectedParams, AdList premierAds) {
        this.repositoryFactory.recordSearch(originalParams, redirectedParams, premierAds);
        this.searchParameters = redirectedParams;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseRefineActivity) {
            BaseRefineActivity refineActivity = (BaseRefineActivity) activity;
            refineActivity.openRalvoLia(searchParameters);
            if (refineActivity instanceof SearchAdListActivity) {
                ((SearchAdListActivity)activity).updateKeyword(searchParameters.getKeyword());
            }
        }

    }

    /**
     * The count is read when the runnable runs, not when it is posted. It chooses both the plural
     * form and the formatted number, so 1 selects the singular text.
     */
    protected void showResultsCountToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int localResultsTotalSize = searchRepository.getLocalResultsTotalSize();
                UiUtils.showToast(
                        getResources().getQuantityString(
                                R.plurals.showing_results_refine_drawer,
                                localResultsTotalSize,
                                AppFormatUtils.formatFloat(String.valueOf(localResultsTotalSize))),
                        Toast.LENGTH_SHORT
                );
            }
        });
    }

    /**
     * Posted to the root view so the dialog is shown after current UI work; the lambda reads
     * searchParameters and adListUrl when it runs.
     */
    public void showSaveSearchDialog(boolean alertShown, String userId) {
        mRootView.post(() ->
                        SavedSearchCreationDialogRedesign.newInstance(
                                getEscapedKeyword(),
                                searchParameters.getSaveSearchUrl(),
                                alertShown,
                                adListUrl,
                                userId).show(getParentFragmentManager(), SavedSearchCreationDialogRedesign.class.getName())
        );
    }

    @Override
    public String gaPageName() {
        // Null parameters or an empty keyword count as a browse page.
        return !TextUtils.isEmpty(searchParameters == null ? null : searchParameters.getKeyword()) ?
                "ResultsSearchList" :
                "ResultsBrowseList";
    }

    @Override
    protected boolean supportsSavedSearch() {
        // Offered unless a custom title is set; with a custom title it is offered only for
        // saved-search screens.
        return !hasCustomActionBarTitle() || isSavedSearch;
    }

    @Override
    public String getActionBarTitle() {
        // Tried in order: custom title, keyword, default title, then the generic Search string.
        if (hasCustomActionBarTitle()) {
            return getArguments().getString("com.ebay.app.ACTION_BAR_TITLE");
        } else {
            // Try to get search params from SRP
            if (searchParameters != null) {
                String keyword = searchParameters.getKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    return keyword;
                }
            }

            // Try to get default text
            String defaultTitle = getDefaultTitle();
            if (!TextUtils.isEmpty(defaultTitle)) {
                return defaultTitle;
            }

            // Couldn't get a title
            return getString(R.string.Search);
        }
    }

    @Override
    protected BaseRecyclerViewAdapter.ActivationMode getActionMode() {
        return BaseRecyclerViewAdapter.ActivationMode.NONE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Create misc data providers
        this.repositoryFactory = new SearchRepositoryCache();
        this.conditionProvider = new ConditionResolver();

        Ad ad = null;
        String userId = null;
        if (getArguments() != null) {
            ad = getArguments().getParcelable("ad");
            userId = getArguments().getString("userId");
            SearchParameters extractedSearchParameters = getArguments().getParcelable("search-parameters");
            if (extractedSearchParameters != null) {
                searchParameters = extractedSearchParameters;
            }
            isSavedSearch = getArguments().getBoolean("IS_SAVED_SEARCH");
        }

        if (searchParameters == null){
            if (TextUtils.isEmpty(userId)) {
                userId = (ad != null) ? ad.getUserId() : "";
            }
            searchParameters = buildSearchParameters(userId);
        }

        publishSearchParameters(searchParameters);

        if (savedInstanceState != null) {
            dfpContentUrl = savedInstanceState.getString("dfpContentUrl");
        } else {
            // On the first load of the screen, clear a stale cache
            getRepository().clearCacheIfStale();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        adSenseManager = new CustomTabClient(getContext());
        return v;
    }

    @Override
    public void onDeliverAdsList(List<Ad> adList, boolean wasLocallyCached) {
        if (searchRepository.canUseLocalCache() && isAdded()) {
            BaseRefineActivity activity = (BaseRefineActivity) getActivity();
            activity.performSearch(searchParameters, searchRepository);
        } else {
            super.onDeliverAdsList(adList, wasLocallyCached);
        }
        showResultsCountIfVisible();
        selectPictureAd(adList);
        saveSearchHistory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dfpContentUrl", dfpContentUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveSearchReminderDecline(SaveSearchDeclineEvent event) {
        new SaveSearchTooltip().applyDimensions(new AnalyticsBuilder()).setParam("save_search_prompt", "Yes").trackEvent("SaveSearchNotificationDecline");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveSearchReminderOk(SaveSearchOkEvent event) {
        new SaveSearchTooltip().applyDimensions(new AnalyticsBuilder()).setParam("save_search_prompt", "Yes").trackEvent("SaveSearchNotificationClick");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefineDrawerOpenEvent event) {
        openSaveSearchDialog(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SavedSearchIdEvent event) {
        showSaveSearchDialogForUser(event.getUserId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSaveSearchReminderShow(SaveSearchReminderShowEvent event) {
        EventBus.getDefault().post(new RefineDrawerOpenEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RalvoLiaEvent event) {
        new AnalyticsBuilder().setSearchCorrelationId(correlationId);
    }

    /**
     * MAIN mode runs this on the main thread, where the flag and the queued page view are also
     * touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRalvoLiaClosed(RalvoLiaClosedEvent event) {
        isRalvoLiaOpen = false;
        //trigger queued page view when refine drawer is closed
        if (pendingAnalyticsArgs != null && hasPendingPageView) {
            super.triggerAnalyticsPageViewOrEvent(pendingAnalyticsArgs);
            hasPendingPageView = false;
        }

        // Both sticky drawer events are removed so a later registration does not receive them
        // again.
        EventBus.getDefault().removeStickyEvent(RalvoLiaOpenedEvent.class);
        EventBus.getDefault().removeStickyEvent(RalvoLiaClosedEvent.class);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRalvoLiaOpened(RalvoLiaOpenedEvent event) {
        isRalvoLiaOpen = true;
    }

    @Override
    public void onPause() {
        if (searchRepository != null) {
            searchRepository.removeRedirectListener(this);
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        searchRepository.reloadSearch();
        super.onRefresh();
    }

    @Override
    public void onResume() {
        isResumedNow = true;
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setSearchParameters(searchParameters);
        }

        if (searchRepository != null) {
            searchRepository.addRedirectListener(this);
        }
        isResumedNow = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        SavedSearchManager.addDeletedListener(this);
        SavedSearchManager.addCreatedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageViewTracker != null) {
            pageViewTracker.stop();
        }
        SavedSearchManager.removeDeletedListener(this);
        SavedSearchManager.removeCreatedListener(this);
    }

    @Override
    public void onDestroy() {
        // Releasing resources
        adSenseManager.release();

        super.onDestroy();
    }

    protected void publishSearchParameters(SearchParameters parameters) {
        // Sticky, so subscribers that register later still receive the latest parameters.
        EventBus.getDefault().postSticky(new SearchParametersChangedEvent(parameters));
    }

    @Override
    protected void saveScrollPosition() {
        super.saveScrollPosition();
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setViewOffset(mScrollPosition);
        }
    }

    @Override
    public void onSavedSearchCreated(SavedSearch search, int requestIdentifier) {
        savedSearchId = search.getId();
        invalidateOptionsMenu();
    }

    @Override
    public void onSavedSearchDeleted(SavedSearch search) {
        savedSearchId = null;
        invalidateOptionsMenu();
    }

    @Override
    protected void sendPageViewWithScreenSpecificDimensions(AnalyticsBuilder builder) {
        String condition = conditionProvider.getCondition(searchParameters);
        if (!condition.isEmpty()) {
            builder.setParam("condition_selected", condition);
        }
        super.sendPageViewWithScreenSpecificDimensions(builder);
    }

    @Override
    protected void setupRecyclerViewAdapter() {
        inflateAdSenseContainer();
        mRecyclerAdapter = getAdRepoRecyclerViewAdapter(getRepository(), getDisplayType(), getActionMode());
        mRecyclerAdapter.setViewOffset(mScrollPosition);
        mRecyclerAdapter.setSearchParameters(searchParameters);

        mRecyclerAdapter.setAdContainer(mAdSenseView);
    }

    @Override
    protected void showNoAdsView() {
        super.showNoAdsView();
        hideNoAdsInfoText();
        showResultsCountIfVisible();
    }

    @Override
    protected AnalyticsBuilder makeDimensions() {
        String categoryId = searchParameters.getCategoryId();
        String locationIds = searchParameters.getFormattedLocationIds();
        String keywords = searchParameters.getKeyword();
        String distance = searchParameters.getMaxDistance();
        String sortOrder = searchParameters.getSortType();

        return AnalyticsExtensionsKt.withSearchParams(new AnalyticsBuilder(), searchParameters)
                .setSearchParams(categoryId,
                        locationIds,
                        keywords,
                        getRepository().getCurrentPage(),
                        Integer.toString(20),
                        Integer.toString(getRepository().getTotalSize()),
                        distance,
                        sortOrder).setParam("search_view_type", getViewTypeName());
    }

    @Override
    public void onClick(String tag, int which, Bundle bundle) {
        switch (tag) {
            case "DeleteSavedSearch": {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteSavedSearch();
                }
                break;
            }
        }
    }

    @Override
    protected void trackAdClick(Ad adItem) {
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", searchParameters);
        return args;
    }

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle pageArguments) {
        AdList adList = pageArguments.getParcelable("adList");
        if (pageViewTracker == null) {
            pageViewTracker = new AppIndexingTracker();
            pageViewTracker.trackSearch(searchParameters, adList);
        }

        if (adList != null) {
            correlationId = adList.getCorrelationId();
            assignResultPageIndexes(adList.getAdList());
        }

        // queue the page view when refine drawer is open
        if (!isRalvoLiaOpen) {
            super.triggerAnalyticsPageViewOrEvent(pageArguments);
            hasPendingPageView = false;
        } else {
            hasPendingPageView = true;
        }

        pendingAnalyticsArgs = pageArguments;
    }

    protected void deleteSavedSearch() {
        // Does nothing when the id matches no known saved search; failures go to
        // savedSearchCallback.
        SavedSearch savedSearch = SavedSearchManager.getInstance().findById(savedSearchId);
        if (savedSearch != null) {
            SavedSearchManager.getInstance().delete(savedSearch, savedSearchCallback);
        }
    }

    @Override
    protected int getAdjustedPosition(int clickPosition) {
        return clickPosition;
    }

    @Override
    protected SearchResultsAdapter getAdRepoRecyclerViewAdapter(AdRepository2 adRepository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode actionMode) {
        return new SearchResultsAdapter(this, adRepository, AdListRecyclerViewAdapter.PageType.SRP, getDisplayType(), BaseRecyclerViewAdapter.ActivationMode.NONE);
    }

    private String getEscapedKeyword() {
        // The keyword is decoded with Html.fromHtml and trimmed before escaping; a blank result
        // returns an empty string.
        String html = Html.fromHtml(searchParameters.getKeyword()).toString().trim();

        if (html.length() > 0) {
            return StringUtils.escape(html);
        }

        return "";
    }

    protected String getDefaultTitle() {
        // A null category gives the "all ads" string; otherwise the category's name is passed
        // through the site locale.
        String defaultTitle;
        String categoryId = searchParameters.getCategoryId();
        if (categoryId == null) {
            defaultTitle = AppInstance2.getInstance().getString(R.string.AllAds);
        } else {
            defaultTitle = AppFormatUtils.resolveSiteLocale(categoryId, CategoryRepository.getInstance().getCategory(categoryId).getName());
        }
        return defaultTitle;
    }

    private SearchParameters buildSearchParameters(String userId) {
        // Uses the default category and the current location, with images not required; a user
        // filter is added only for a non-empty userId.
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder()
                .setCategoryId(CategoryRepository.getDefaultCategoryId())
                .setLocationIdCsv(LocationRepository2.getCurrentLocationId())
                .setRequireImages(false);

        if (!TextUtils.isEmpty(userId)) {
            builder.setUserId(userId);
        }

        return builder.build();
    }
}
