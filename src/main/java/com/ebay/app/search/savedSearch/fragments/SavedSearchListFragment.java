/*
 * Shows the user's saved searches as a paged list fed by the shared SavedSearchManager singleton,
 * and lets the user open, delete or edit them. On resume the fragment registers a results
 * listener, empties the adapter and the manager's cache, and fetches from offset zero. Each page
 * comes back through savedSearchFetchListener and is moved to the UI thread. handleSearchResults
 * then clears the list if a reset is pending, appends the page and switches the empty state. When
 * the adapter calls refresh, the next page is fetched from the current item count, with
 * loadingMore allowing only one request at a time; create and delete listeners, active between
 * onStart and onStop, edit rows in place.
 */
package com.ebay.app.search.savedSearch.fragments;

import app.network.ApiErrorListener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.Refreshable;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.srp.ui.views.SrpActivity;

import com.velderex.analytics.AnalyticsBuilder;

import java.util.ArrayList;
import java.util.List;

import categories.CategoryRepository;

import app.search.repository.SearchRepositoryManager;

import app.config4.AppConfig;

import pi.SavedSearchListAdapter;

import savedsearch.CreatedListener;
import savedsearch.DeletedListener;
import savedsearch.ResultsChangedListener;
import savedsearch.SavedSearchListListener;
import savedsearch.SavedSearchManager;

import app.location3.LocationRepository2;

/**
 * Displays the list of SavedSearch, with actions on the selected ones.
 */
public class SavedSearchListFragment extends SearchListFragment<SavedSearch> implements BaseDialogFragment.ClickCallback, Refreshable, DeletedListener, CreatedListener
{

    /**
     * Keeps refresh from starting a second page request while one is pending; cleared when a page
     * is appended in updateAdapterList or when a fetch fails.
     */
    private boolean loadingMore = false;
    /**
     * Set before every fetch from offset zero so that the first page replaces the rows instead of
     * being appended to them; cleared after the page is appended or on a fetch error.
     */
    private boolean pendingReset;
    private AppConfig savedSearchManager = AppConfig.getInstance();

    @Override
    public void refresh() {
        // Fetches only when no page is pending and fewer rows are loaded than the manager's total;
        // for example, 20 loaded of 45 fetches from offset 20, while 45 of 45 does nothing.
        if (!loadingMore && mRecyclerAdapter.getActualItemCount() < getSavedSearchTotal()) {
            loadingMore = true;
            loadMoreIfNeeded();
        }
    }

    /**
     * Create a new instance of SavedSearchListAdapter object
     *
     * @param searches the initial list of saved searches
     * @return SavedSearchListAdapter
     */
    public SavedSearchListAdapter createAdapter(List<SavedSearch> searches) {
        // MULTIPLE activation lets several rows be selected at once, which the bulk delete action
        // relies on.
        SavedSearchListAdapter adapter = new SavedSearchListAdapter(this, searches, BaseRecyclerViewAdapter.ActivationMode.MULTIPLE);
        // Gives the adapter a way to call refresh, which is how the next page gets requested.
        adapter.setRefreshable(this);
        return adapter;
    }

    private void clearAdapter() {
        mRecyclerAdapter.clear();
        // The more-items flag stays off until updateAdapterList recomputes it after the next page
        // arrives.
        mRecyclerAdapter.setMoreItemsAvailable(false);
    }

    /**
     * Delete selected savedSearches
     *
     * @param savedSearches to be deleted
     * @param total         totalCount
     */
    private void deleteSavedSearches(List<SavedSearch> savedSearches, final long total) {
        trackDeleteBegin(savedSearches);
        // Only errors come back through fetchErrorListener; rows are removed from the list only
        // when onSavedSearchDeleted is called.
        SavedSearchManager.getInstance().deleteMultiple(savedSearches, total, fetchErrorListener);
    }

    /**
     * Hide or show the list empty state based on the total number of savedSearches
     */
    private void updateEmptyState() {
        // Decides on the manager's total rather than the adapter's row count, so the state
        // reflects the server count even before all pages are loaded.
        if (getSavedSearchTotal() == 0) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    /**
     * Total count of the savedSearches
     * Not the page count
     *
     * @return total count
     */
    private int getSavedSearchTotal() {
        return SavedSearchManager.getInstance().getTotalCount();
    }

    /**
     * Fetch the next page of data if available
     */
    private void loadMoreIfNeeded() {
        if (mRecyclerAdapter.getActualItemCount() < getSavedSearchTotal()) {
            fetchSavedSearches();
        }
    }

    /**
     * Display progress bar and fetch savedSearches
     */
    private void fetchSavedSearches() {
        // The progress bar appears only for the first page, and only when no blocking bar already
        // covers the screen, so later pages load without hiding the list.
        if (mRecyclerAdapter.getActualItemCount() == 0 && !isBlockingProgressBarVisible()) {
            showProgressBar();
        }
        // The number of rows already loaded is used as the offset, so each page continues where
        // the list ends.
        SavedSearchManager.getInstance().fetchFrom(mRecyclerAdapter.getActualItemCount(), savedSearchFetchListener);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected int getLayoutResId() {
        // Supplies the empty-state layout that the base class places into its ViewStub.
        return R.layout.saved_search_no_searches_redesign;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        List<SavedSearch> checkedSavedSearches = mRecyclerAdapter.getActivatedItems();

        if (item.getItemId() == R.id.deleteSavedSearch) {
            // With nothing selected, delete passes straight to the superclass and leaves the
            // selection untouched.
            if (checkedSavedSearches.size() == 0) {
                return super.onActionItemClicked(mode, item);
            }
            // The total argument is passed as zero here.
            deleteSavedSearches(checkedSavedSearches, 0);
        } else if (item.getItemId() == R.id.editSavedSearch) {
            // Editing needs exactly one selected row; any other count falls through to the
            // superclass without opening the dialog or clearing the selection.
            if (checkedSavedSearches.size() != 1) {
                return super.onActionItemClicked(mode, item);
            }
            // Opens the creation dialog in edit mode, identified only by the selected search's id.
            SavedSearchCreationDialogRedesign.newInstance(null, null, false, null, checkedSavedSearches.get(0).getId())
                    .show(getParentFragmentManager(), SavedSearchCreationDialogRedesign.class.getName());
        }

        // Reached after a delete or edit has started, and also for any other menu id.
        mRecyclerAdapter.clearActivations();

        return super.onActionItemClicked(mode, item);
    }

    @Override
    public void onClick(final int position) {
        SavedSearch savedSearch = mRecyclerAdapter.getItem(position);
        trackSearchClick(savedSearch);
        openSavedSearch(savedSearch, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created empty here because setupRecyclerView in onCreateView attaches
        // mRecyclerAdapter, so it must exist first; rows come later from fetch results.
        mRecyclerAdapter = createAdapter(new ArrayList<SavedSearch>());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.saved_search_context_menu, menu);

        return true;
    }

    /**
     * Active only between onResume and onPause; it replaces the adapter's rows on the UI thread
     * and does nothing if the fragment is detached or the adapter was never created.
     */
    private ResultsChangedListener savedSearchListListener = new ResultsChangedListener() {
        @Override
        public void onResultsChanged(final SavedSearchList savedSearchList) {
            final Activity activity = getActivity();
            if (mRecyclerAdapter != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((SearchListRecyclerViewAdapter) mRecyclerAdapter).updateItems(savedSearchList.savedSearches);
                    }
                });
            }
        }

    };

    /**
     * Listener for the results of fetching savedSearches
     */
    private SavedSearchListListener savedSearchFetchListener = new SavedSearchListListener() {
        @Override
        public void onResults(final SavedSearchList savedSearchList) {
            // Results are handled on the UI thread, and the isAdded check drops a response that
            // arrives after the fragment has been detached.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        handleSearchResults(savedSearchList);
                    }
                }
            });
        }

        /**
         * Method Override to handle the error
         * Note: On Api Error set loadingMore, pendingReset to false
         *
         * @param errorCode ErrorResponse from API
         * @see ApiErrorListener
         */
        @Override
        public void onApiError(final ApiErrorCode errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        // Clearing both flags lets a later refresh fetch again and keeps an old
                        // reset from wiping the list when the next result arrives.
                        loadingMore = false;
                        pendingReset = false;
                        handleError(errorCode);
                    }
                }
            });
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addResultsListener in onResume, so list replacements are applied only while
        // the screen is resumed.
        SavedSearchManager.removeResultsListener(savedSearchListListener);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        List<SavedSearch> checkedSearches = mRecyclerAdapter.getActivatedItems();

        final MenuInflater menuInflater = mode.getMenuInflater();
        // The menu is rebuilt on every prepare so that it follows the current selection count.
        menu.clear();

        // More than one selection shows the plain context menu; zero or one selection shows the
        // edit menu.
        if (checkedSearches.size() > 1) {
            menuInflater.inflate(R.menu.saved_search_context_menu, menu);
        } else {
            menuInflater.inflate(R.menu.saved_search_edit_context_menu, menu);
        }

        return super.onPrepareActionMode(mode, menu);
    }

    @Override
    public void onRefresh() {
        // Removes any visible error snackbar before the reload begins.
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
        showProgressBar();
        refreshSearches();
    }

    @Override
    public void onResume() {
        super.onResume();

        SavedSearchManager.addResultsListener(savedSearchListListener);
        // Marks the coming first page as a replacement for any rows restored from before.
        pendingReset = true;
        clearAdapter();
        SavedSearchManager.getInstance().clearCache();
        // After clearAdapter the row count is zero, so together with the cleared cache this always
        // reloads the first page on resume.
        SavedSearchManager.getInstance().fetchFrom(mRecyclerAdapter.getActualItemCount(), savedSearchFetchListener);
        // Runs right after the fetch starts, so the counts it reads are the ones present before
        // the new page arrives.
        trackPageView();
    }

    /**
     * Adds the savedSearch to the adapter list at the specified pos
     *
     * @param savedSearch changed
     * @param pos         where to add in the adapter list
     */
    @Override
    public void onSavedSearchCreated(SavedSearch savedSearch, int pos) {
        ((SearchListRecyclerViewAdapter) mRecyclerAdapter).add(pos, savedSearch);
        // Uses the manager's total, so the empty view disappears once the manager counts the new
        // search.
        updateEmptyState();
    }

    @Override
    public void onSavedSearchDeleted(SavedSearch savedSearch) {
        ((SearchListRecyclerViewAdapter) mRecyclerAdapter).remove(savedSearch);
        updateEmptyState();
    }

    @Override
    public void onStart() {
        super.onStart();

        // These listeners stay active from onStart to onStop, which is longer than the results
        // listener's resume-to-pause window.
        SavedSearchManager.addCreatedListener(this);
        SavedSearchManager.addDeletedListener(this);
    }

    @Override
    public void onStop() {
        SavedSearchManager.removeDeletedListener(this);
        SavedSearchManager.removeCreatedListener(this);
        super.onStop();
    }

    /**
     * Clears the cached searches and fetches them again from the first page
     */
    protected void refreshSearches() {
        // Unlike onResume, the adapter is not cleared here, so the old rows stay visible until the
        // first page returns and handleSearchResults clears them.
        pendingReset = true;
        SavedSearchManager.getInstance().clearCache();
        SavedSearchManager.getInstance().fetchFrom(0, savedSearchFetchListener);
    }

    /**
     * Logs the search click event
     *
     * @param savedSearch the clicked saved search
     */
    private void trackSearchClick(final SavedSearch savedSearch) {
        Uri searchUri = Uri.parse(savedSearch.getSearchUrl());
        // Category and location come from the saved search URL's query string, and fall back to
        // the app's current category and location when those parameters are missing.
        String categoryId = AppFormatUtils.defaultIfNull(searchUri.getQueryParameter("categoryId"), CategoryRepository.getCurrentCategoryId());
        String locationId = AppFormatUtils.defaultIfNull(searchUri.getQueryParameter("locationId"), LocationRepository2.getCurrentLocationId());
        String query = searchUri.getQueryParameter("q");
        String keyword = searchUri.getQueryParameter("keyword");
        // Uses q over keyword; for example, a URL with no q and keyword=bike logs searchTerm=bike,
        // and a URL with neither logs an empty term.
        String searchKeyword = AppFormatUtils.defaultIfNull(TextUtils.isEmpty(query) ? keyword : query, "");

        new AnalyticsBuilder().setPageName("HomeSaved").setCategoryHierarchy(categoryId).setLocation(locationId).appendLabel("searchTerm=" + searchKeyword).trackEvent("SavedSearchClick");
    }

    /**
     * Tracks the savedSearch Delete event
     *
     * @param savedSearches selected savedSearches for deletion
     */
    private void trackDeleteBegin(final List<SavedSearch> savedSearches) {
        // Sends one analytics event for each selected search.
        for (SavedSearch savedSearch : savedSearches) {
            Uri searchUri = Uri.parse(savedSearch.getSearchUrl());
            String categoryId = AppFormatUtils.defaultIfNull(searchUri.getQueryParameter("categoryId"), CategoryRepository.getCurrentCategoryId());
            String locationId = AppFormatUtils.defaultIfNull(searchUri.getQueryParameter("locationId"), LocationRepository2.getCurrentLocationId());

            new AnalyticsBuilder().setPageName("HomeSaved").setCategoryHierarchy(categoryId).setLocation(locationId).trackEvent("SavedSearchDeleteBegin");
        }
    }

    /**
     * Opens the savedSearch in SrpActivity
     * If the savedSearch has updates, its cached results are marked stale and the flag is cleared locally
     *
     * @param savedSearch the item to be opened
     */
    private void openSavedSearch(final SavedSearch savedSearch, final int position) {
        hideProgressBar();

        // mark the cached results stale only if the saved search has updates
        SearchParameters searchParams = SearchParametersFactory.getInstance().createSearchParameters(savedSearch.getSearchUrl(), SearchOrigin.SAVED_SEARCH);

        // Only searches flagged with updates get their cached results marked stale, so opening any
        // other saved search can reuse its cache.
        if (savedSearch.hasUpdates()) {
            new SearchRepositoryManager().getOrCreateRepository(searchParams).markCacheStale();
            savedSearch.setHasUpdates(false);
            // Redraws the row so that it reflects the cleared updates flag.
            mRecyclerAdapter.notifyItemChanged(position);
        }

        Bundle searchBundle = new Bundle();
        searchBundle.putString("com.ebay.app.ACTION_BAR_TITLE", savedSearch.getTitle());
        searchBundle.putString("SearchUrl", savedSearch.getSearchUrl());
        searchBundle.putString("SavedSearchId", savedSearch.getId());
        searchBundle.putBoolean("IS_SAVED_SEARCH", true);

        Intent intent = new Intent(getActivity(), SrpActivity.class);
        // SrpActivity receives every value in a single bundle under the "args" extra.
        intent.putExtra("args", searchBundle);
        startActivity(intent);
    }

    /**
     * This method sets the below screen views
     * Empty Screen
     * Collection View of SavedSearches
     * <p>
     * Note: If a reset is pending, it clears the current list first
     *
     * @param response server result
     */
    private void handleSearchResults(SavedSearchList response) {
        // Clearing happens before the new page is queued, so a refreshed first page replaces the
        // old rows.
        if (pendingReset) {
            clearAdapter();
        }

        // The rows are added in a runnable posted to the RecyclerView, so they land after this
        // method returns; the empty state does not wait for them because it reads the manager's
        // total.
        updateAdapterList(response);
        updateEmptyState();
        hideProgressBar();
    }

    private void trackPageView() {
        // The page index is the loaded count divided by a page size of 20 using integer division;
        // for example, 45 loaded rows gives page 2.
        new AnalyticsBuilder().setSearchParams(null, null, null, (mRecyclerAdapter.getActualItemCount() / 20), Integer.toString(20),
                AppFormatUtils.formatFloat(Integer.toString(getSavedSearchTotal())), null, null
        ).trackPage("HomeSaved");
    }

    private void handleError(final ApiErrorCode errorCode) {
        hideProgressBar();
        // A network failure shows its dialog only while the fragment is attached, a session
        // timeout sends the user to login, and any other code shows a generic error dialog.
        if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR && isAdded()) {
            startNetworkFailureDialog();
        } else if (errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        } else {
            showErrorDialog(null, null, null, null);
        }
    }

    /**
     * Error Listener when an error occurs while deleting savedSearches
     */
    private ApiErrorListener fetchErrorListener = new ApiErrorListener() {

        @Override
        public void onApiError(ApiErrorCode errorCode) {
            // Unlike the fetch listener, this handler is not moved to the UI thread before
            // handling the error.
            if (isAdded()) {
                handleError(errorCode);
            }
        }
    };

    private void updateAdapterList(final SavedSearchList response) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The flags are cleared inside the posted runnable, so a refresh that comes before
                // it runs still sees loadingMore as true.
                loadingMore = false;
                pendingReset = false;
                ((SearchListRecyclerViewAdapter) mRecyclerAdapter).addAll(response.savedSearches);
                // Recomputed after appending; for example, 40 of 45 loaded keeps the footer on,
                // and 45 of 45 turns it off.
                mRecyclerAdapter.setMoreItemsAvailable(mRecyclerAdapter.getActualItemCount() < getSavedSearchTotal());
            }
        });
    }
}
