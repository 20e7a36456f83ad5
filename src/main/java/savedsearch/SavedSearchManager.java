/*
 * Keeps the signed-in user's saved searches in one static cached list and syncs it with the server
 * through the API proxy. Reads serve from the cache when it is full enough and fresh; otherwise
 * page fetches run on a single-thread executor, ordered by a TaskQueue whose tasks each call
 * runNext when done. Saves and deletes change the cache at once and notify static listener lists,
 * with the server call queued after; deleteMultiple defers its server deletes in a PendingUpdate
 * until a timeout or until save, delete, deleteMultiple or fetchFrom flushes it. BadgeUpdater
 * rechecks searches for new results, and SharedPreferences keep each search's URL and description.
 */
package savedsearch;

import app.network.ApiErrorListener;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;
import app.location3.LocationRepository2;
import app.login.LoginManager;
import app.search4.SeenSearchStore;
import categories.CategoryRepository;
import logging.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorHelper;
import com.ebay.app.common.repositories.ExpiringPositionCache;
import com.ebay.app.common.repositories.RunnableTask;
import com.ebay.app.common.repositories.TaskQueue;
import com.ebay.app.common.utils.ActivityLifecycleAdapter;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.Clock;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.velderex.analytics.AnalyticsBuilder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class SavedSearchManager {

    private static final String TAG = "f";

    /**
     * The single observer told about completed saves and save errors; setListener replaces it and
     * reset clears it.
     */
    private static SavedSearchObserver listener;
    /**
     * Built while the class initializes, before the listener lists and cachedList below are
     * assigned, so nothing reached from the private constructor may use those fields.
     */
    private static SavedSearchManager instance = new SavedSearchManager();
    /**
     * Listener lists are static and shared; the add methods skip an entry already present by
     * equals.
     */
    private static List<DeletedListener> deletedListeners = new ArrayList<>();
    private static List<CreatedListener> createdListeners = new ArrayList<>();
    private static List<ResultsChangedListener> resultsListeners = new ArrayList<>();
    private final SeenSearchStore seenSearchStore;
    private LoginManager authState;
    private final TaskQueue repository;
    private final Executor executor;
    private final Clock userIdProvider;
    private final BadgeUpdater badgeUpdater;
    /**
     * Items per server page; 20 for the singleton.
     */
    private final int pageSize;
    /**
     * Time of the last successful page fetch in epoch millis; 0 forces isStale to report true.
     */
    private long lastRefresh = 0;
    /**
     * Deletes from deleteMultiple that are removed locally but not yet sent, or null.
     */
    private PendingUpdate pending;
    /**
     * Static, so it is shared by every instance, including ones built with the protected
     * constructor. It is read and written both on the executor thread and on the calling thread,
     * so its list is a thread-safe copy-on-write list.
     */
    private static SavedSearchList cachedList = new SavedSearchList();

    static {
        cachedList.savedSearches = new CopyOnWriteArrayList<>();
    }
    private ApiProxyInterface api;
    private AnalyticsBuilder analytics;
    private String categoryDefault;
    private String locationDefault;

    /**
     * The singleton also registers for activity resumes so badges are rechecked; the protected
     * constructor does not.
     */
    private SavedSearchManager() {
        this(new TaskQueue(),
                new SeenSearchStore(),
                LoginManager.getInstance(),
                new BadgeUpdater(),
                new Clock.EmptyState(),
                Executors.newSingleThreadExecutor(),
                20,
                ApiProxyImpl.getInstance(),
                new AnalyticsBuilder(),
                CategoryRepository.getDefaultCategoryId(),
                LocationRepository2.getCurrentLocationId());

        registerLifecycle();
    }

    protected SavedSearchManager(TaskQueue repository,
                              SeenSearchStore seenSearchStore,
                              LoginManager authState,
                              BadgeUpdater updater,
                              Clock userClock,
                              Executor executor,
                              int pageSize,
                              ApiProxyInterface api,
                              AnalyticsBuilder builder,
                              String categoryDefault,
                              String locationDefault) {
        this.repository = repository;
        this.badgeUpdater = updater;
        this.seenSearchStore = seenSearchStore;
        this.authState = authState;
        this.userIdProvider = userClock;
        this.executor = executor;
        this.pageSize = pageSize;
        this.api = api;
        this.analytics = builder;
        this.categoryDefault = categoryDefault;
        this.locationDefault = locationDefault;
    }

    /**
     * Linear scan of the cache by id, returning the first match or null.
     */
    public SavedSearch findById(String id) {
        for (SavedSearch search : cachedList.savedSearches) {
            if (search.getId().equals(id)) {
                return search;
            }
        }

        return null;
    }

    /**
     * Gets the saved search for the query
     */
    public SavedSearch findByQuery(String query) {
        for (SavedSearch search : cachedList.savedSearches) {
            if (query.equals(search.getTitle())) {
                return search;
            }
        }

        return null;
    }

    /**
     * Stamps the query with the SAVED_SEARCH origin so it can equal parameters parsed from a saved
     * link, which are built with that same origin.
     */
    private SearchParameters withSearchOrigin(SearchParameters params) {
        return new SearchParametersFactory.Builder(params).setSearchOrigin(SearchOrigin.SAVED_SEARCH).build();
    }

    /**
     * Fetches the first page with no listener, only to refill the cache and badges.
     */
    public static void refreshIfLoggedIn() {
        if (LoginManager.getInstance().isLoggedIn()) {
            getInstance().fetchFrom(0, null);
        }
    }

    /**
     * Searches for all searches that match the specified attributes.
     */
    public List<SavedSearch> findBySearchParameters(SearchParameters query) {
        List<SavedSearch> found = new ArrayList<>();
        for (SavedSearch search : cachedList.savedSearches) {
            if (SearchParametersFactory.getInstance().createSearchParameters(search.getSearchLink(), SearchOrigin.SAVED_SEARCH).equals(withSearchOrigin(query))) {
                found.add(search);
            }
        }

        return found;
    }

    /**
     * Gets a cached list of saved searches. Note, this value is not necessarily in synch
     * with what the service thinks it has.
     */
    public SavedSearchList getCachedList() {
        // Returns what SavedSearchList.copy gives, not the shared object that other threads keep
        // changing.
        return cachedList != null ? cachedList.copy() : null;
    }

    public int getTotalCount() {
        // numFound is the server's total, which can exceed the number of searches loaded so far.
        return cachedList != null ? cachedList.numFound : 0;
    }

    public void updateBadge(final String searchId, final List<Ad> readAds) {
        // Runs on the executor. hasNewResults is read before the flag is cleared, so listeners
        // hear only when the badge actually goes off; the seen-store updates happen even if no
        // cached search has that id.
        executor.execute(() -> {
            boolean notify = false;
            for (SavedSearch search : cachedList.savedSearches) {
                if (search.getId().equals(searchId)) {
                    notify = search.hasNewResults();
                    search.setHasUpdates(false);
                    search.setLastChecked(userIdProvider.get());
                    break;
                }
            }

            seenSearchStore.saveAds(searchId, readAds);
            seenSearchStore.markSearchSeen(searchId);

            // Notify listeners
            if (notify) {
                notifyResultsChanged();
            }
        });
    }

    public void refreshBadges() {
        // Queues every cached search for a fresh newest-ad check.
        queueBadgeUpdates(cachedList);
    }

    private void queueBadgeUpdates(SavedSearchList searchList) {
        for (SavedSearch search : searchList.savedSearches) {
            badgeUpdater.enqueue(search);
        }
    }

    public void save(SavedSearch search) {
        // Flushing pending deletes first queues them ahead of this save in the task queue.
        clearPending();
        repository.enqueueAndStart(saveRequest(search));
    }

    private RunnableTask saveRequest(SavedSearch search) {
        // A null id means a new search, which is created; otherwise the existing one is updated.
        // Both callbacks call runNext, so the task queue moves on whatever the outcome.
        return new RunnableTask(() -> {
            Call<SavedSearch> request = search.getId() == null ?
                    api.createSavedSearch2(search) :
                    api.updateSavedSearch2(search.getId(), search);

            request.enqueue(new ApiCallback<SavedSearch>(){
                @Override
                public void onSuccess(SavedSearch data) {
                    saveLocal(SavedSearchManager.this, data);

                    if (listener != null) {
                        listener.onSavedSearchCreated(data, 0);
                    }

                    repository.runNext();
                }

                @Override
                public void onFail(ApiError error) {
                    if (listener != null) {
                        listener.onApiError(error.getErrorCode());
                    }

                    repository.runNext();
                }
            });
        });
    }

    /**
     * Static entry the anonymous callbacks use to reach saveSearch.
     */
    static void saveLocal(SavedSearchManager instance, SavedSearch data) {
        instance.saveSearch(data);
    }

    /**
     * Example: cache [A, B, C] with numFound 3; saving B drops numFound to 2 and sends a delete
     * event, then adds B back at index 0, giving [B, A, C], numFound 3 and a create event. A new
     * search just raises numFound by one.
     */
    private void saveSearch(SavedSearch search) {
        savePreference(search);

        // If we already have the item, move it to the front
        if (cachedList.savedSearches.contains(search)) {
            cachedList.numFound--;
            cachedList.savedSearches.remove(search);
            notifyDeleted(search);
        }

        cachedList.numFound++;
        cachedList.savedSearches.add(0, search);
        notifyCreated(search, 0);
        badgeUpdater.enqueue(search);
    }

    /**
     * Stores two keys per search, the id for its URL and the id plus "description" for its
     * description; apply writes to disk in the background.
     */
    private void savePreference(final SavedSearch savedSearch) {
        SharedPreferences.Editor editor = AppInstance2.getInstance().
                getSharedPreferences("SavedSearchSharedPrefs", Context.MODE_PRIVATE).edit();
        editor.putString(savedSearch.getId(), savedSearch.getUrl());
        editor.putString(savedSearch.getId() + "description", savedSearch.getDescription());

        editor.apply();
    }

    /**
     * Wipes the whole saved-search preferences file.
     */
    private static void clearPreferences() {
        SharedPreferences.Editor editor = AppInstance2.getInstance().
                getSharedPreferences("SavedSearchSharedPrefs", Context.MODE_PRIVATE).edit();
        editor.clear();

        editor.apply();
    }

    /**
     * Removes both keys that savePreference wrote for this id.
     */
    private void removePreference(final String savedSearchId) {
        SharedPreferences.Editor editor = AppInstance2.getInstance().
                getSharedPreferences("SavedSearchSharedPrefs", Context.MODE_PRIVATE).edit();
        editor.remove(savedSearchId);
        editor.remove(savedSearchId + "description");

        editor.apply();
    }

    /**
     * Deletes all of the provided saved search IDs in a batched architecture.
     * </p>
     * The IDs are first deleted from local cache instantly. After a timeout period, they are actually deleted
     * from the server. If the timeout expires and a new deletion is requested, the timeout expires early.
     */
    public void deleteMultiple(final List<SavedSearch> searches, final long timeoutMillis, ApiErrorListener listener) {
        // Find the position in the list of each element to be deleted
        Map<SavedSearch, Integer> positions = indexMap(searches);

        // Remove locally the saved search immediately. Save for later to update the server
        // Cleanup pending updates, since actual deletion is done in background thread
        // Update UI without having received response from the server, that way we don't keep the user hanging
        // If a deletion fails, we save the saved search back on the list.
        for (SavedSearch search : searches) {
            // Positions were taken before any removal, so they are indices in the original list.
            // Searches not found in the cache get no position and are never sent for deletion.
            if (cachedList.savedSearches.contains(search)) {
                cachedList.numFound--;
                cachedList.savedSearches.remove(search);
                new StateUtils().removeSavedSearchThumbnail(search.getId());
                notifyDeleted(search);
            }
        }

        // Any earlier batch is flushed to the server before this one replaces it; PendingUpdate
        // keeps the listener only weakly.
        clearPending();
        // onExpired reads only the keys of the recorded positions; a failed delete is put back at
        // the front by saveLocal, not at its recorded index.
        pending = new PendingUpdate(positions, timeoutMillis, listener);
    }

    private void clearPending() {
        // Does nothing when no batch is live. Otherwise it stops the timer, then calls onExpired
        // directly so the deletes are queued now rather than later.
        if (pending == null || pending.isExpired() || pending.isCancelled()) {
            return;
        }

        pending.cancelExpiry();

        // Trigger expiry immediately, this sends the actual delete request
        // this is handled by PendingUpdate override event
        pending.onExpired();

        pending = null;
    }

    public void delete(final SavedSearch search, ApiErrorListener listener) {
        // Unlike deleteMultiple, the server call is queued at once; a search missing from the
        // cache is still sent for deletion, and listeners are told after the task is queued.
        clearPending();

        if (cachedList.savedSearches.contains(search)) {
            cachedList.numFound--;
            cachedList.savedSearches.remove(search);
        } else {
            Logger.warn(TAG, "Saved search was deleted but not part of cache");
        }

        repository.enqueueAndStart(deleteRequest(search, listener));
        notifyDeleted(search);
    }

    private RunnableTask deleteRequest(final SavedSearch search, ApiErrorListener listener) {
        // Tracks the attempt when the task is built, not when it runs. On success the preference
        // cleanup, success event and seen-store cleanup run on the executor while the queue moves
        // on; on failure the search is re-added locally and the weakly held listener, if still
        // alive, gets the error code.
        trackDelete(search);

        final WeakReference<ApiErrorListener> refListener = new WeakReference<ApiErrorListener>(listener);
        return new RunnableTask(() -> api.deleteSavedSearch(search.getId()).enqueue(new ApiCallback<Void>(){
            @Override
            public void onSuccess(Void data) {
                getExecutor(SavedSearchManager.this).execute(() -> {
                    removePreferenceFor(SavedSearchManager.this, search.getId());
                    notifyDeleteResult(SavedSearchManager.this, search, true);
                    getSearchStore(SavedSearchManager.this).deleteResultsForSearch(search.getId());
                });

                repository.runNext();
            }

            @Override
            public void onFail(ApiError error) {
                notifyDeleteResult(SavedSearchManager.this, search, false);
                saveLocal(SavedSearchManager.this, search);

                ApiErrorListener errorListener = refListener.get();
                if (errorListener != null) {
                    errorListener.onApiError(error.getErrorCode());
                }

                repository.runNext();
            }
        }));
    }

    static void removePreferenceFor(SavedSearchManager manager, String searchId) {
        manager.removePreference(searchId);
    }

    static void notifyDeleteResult(SavedSearchManager manager, SavedSearch search, boolean result) {
        manager.trackDeleteResult(search, result);
    }

    static Executor getExecutor(SavedSearchManager instance) {
        return instance.executor;
    }

    static SeenSearchStore getSearchStore(SavedSearchManager instance) {
        return instance.seenSearchStore;
    }

    static TaskQueue getRepository(SavedSearchManager instance) {
        return instance.repository;
    }

    private void trackDelete(SavedSearch search) {
        // Category and location come from the saved URL's query, else the defaults captured at
        // construction.
        Uri uri = Uri.parse(search.getUrl());
        String categoryId = AppFormatUtils.defaultIfNull(uri.getQueryParameter("categoryId"), categoryDefault);
        String locationId = AppFormatUtils.defaultIfNull(uri.getQueryParameter("locationId"), locationDefault);

        analytics.setPageName("HomeSaved")
                .setCategoryHierarchy(categoryId)
                .setLocation(locationId)
                .trackEvent("SavedSearchDeleteAttempt");
    }

    private void trackDeleteResult(SavedSearch search, boolean result) {
        // Same lookup as trackDelete, followed by a success or failure event.
        Uri uri = Uri.parse(search.getUrl());
        String categoryId = AppFormatUtils.defaultIfNull(uri.getQueryParameter("categoryId"), categoryDefault);
        String locationId = AppFormatUtils.defaultIfNull(uri.getQueryParameter("locationId"), locationDefault);
        String event = result ? "SavedSearchDeleteSuccess" : "SavedSearchDeleteFail";

        analytics.setPageName("HomeSaved")
                .setCategoryHierarchy(categoryId)
                .setLocation(locationId)
                .trackEvent(event);
    }

    public void refresh() {
        // Clears the cache and task queue now, and the seen-search store later on the executor.
        clearCache();
        repository.clear();
        executor.execute(() -> seenSearchStore.clearAll());
    }

    public void clearCache() {
        cachedList.clear();
        badgeUpdater.cancelPending();
        // Resetting lastRefresh to 0 makes the next fetchFrom treat the cache as stale.
        lastRefresh = 0;
    }

    protected boolean isStale() {
        // Example: at now = 1,000,000 ms the window starts at 700,000, so a lastRefresh of 650,000
        // is stale and 750,000 is fresh.
        long refreshWindow = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
        return lastRefresh < refreshWindow;
    }

    private boolean hasEnoughCache(int from) {
        // Example with pageSize 20 and numFound 45: from 40 needs 45 cached items and from 20
        // needs 40. A zero total always counts as not enough, so hasPage never answers for an
        // empty account.
        if (cachedList.numFound == 0) {
            return false;
        }

        int expectedEnd = Math.min(from + getPageSize(), cachedList.numFound);
        return cachedList.savedSearches.size() >= expectedEnd;
    }

    /**
     * Fetches a page of saved searches from the server
     */
    private void fetchPage(final SavedSearchListListener listener, final int pageNum, final int expectedItems) {
        // Runs the request blocking on the executor; an IOException becomes a service-unavailable
        // response. Either way runNext is called at the end, so this must run as part of a
        // TaskQueue task.
        final WeakReference<SavedSearchListListener> ref = new WeakReference<SavedSearchListListener>(listener);

        executor.execute(() -> {
            Call<SavedSearchList> request = api.getAllSavedSearches(authState.getCurrentUserIdentifier(), pageNum, expectedItems);
            Response<SavedSearchList> response;

            try {
                response = request.execute();
            } catch (IOException e) {
                Logger.error(TAG, "Exception getting saved search, returning error response to app", e);
                response = ApiErrorHelper.createServiceUnavailableResponse();
            }

            if (response.isSuccessful()) {
                SavedSearchList searchList = response.body();
                List<SavedSearch> itemsToRemove = new ArrayList<>();

                // Flags come from the seen store before merging, so cached entries are replaced by
                // objects already flagged.
                if (searchList.savedSearches != null) {
                    for (SavedSearch search : searchList.savedSearches) {
                        search.setHasUpdates(seenSearchStore.hasUnseenItems(search.getId()));
                    }
                } else {
                    // A body without a list becomes an empty list that keeps the server's total.
                    SavedSearchList emptyList = new SavedSearchList();
                    emptyList.numFound = searchList.numFound;
                    searchList = emptyList;
                }

                cachedList.numFound = searchList.numFound;

                boolean notify = false;
                // Items already cached (by equals) replace the old object in place and are dropped
                // from the page, so the listener, the append below and the badge queue see only
                // new items; only a new item with new results sets notify.
                for (SavedSearch search : searchList.savedSearches) {
                    savePreference(search);
                    if (cachedList.savedSearches.contains(search)) {
                        itemsToRemove.add(search);
                        int idx = cachedList.savedSearches.indexOf(search);
                        cachedList.savedSearches.set(idx, search);
                    } else if (search.hasNewResults()) {
                        notify = true;
                    }
                }

                searchList.savedSearches.removeAll(itemsToRemove);
                cachedList.savedSearches.addAll(searchList.savedSearches);

                SavedSearchListListener listenerRef = ref.get();
                if (listenerRef != null) {
                    listenerRef.onResults(searchList);
                }

                if (notify) {
                    notifyResultsChanged();
                }

                queueBadgeUpdates(searchList);
                // Set only after success; a failure resets it to 0 so the next request refetches.
                lastRefresh = System.currentTimeMillis();
                getRepository(SavedSearchManager.this).runNext();
            } else {
                SavedSearchListListener listener2 = ref.get();
                if (listener2 != null) {
                    listener2.onApiError(ApiErrorHelper.toErrorCode(response.code()));
                }

                lastRefresh = 0;

                getRepository(SavedSearchManager.this).runNext();
            }
        });
    }

    /**
     * Static bridges let the anonymous task reach private members.
     */
    static boolean hasPage(SavedSearchManager m, int page) {
        return m.hasEnoughCache(page);
    }

    static SavedSearchList getPageFromCache(SavedSearchManager m, int page) {
        return m.getCachedPage(page);
    }

    static void loadPageAsync(SavedSearchManager m, int page, SavedSearchListListener listener) {
        m.loadPage(page, listener);
    }

    /**
     * Example with 30 cached: offset 20 gives items 20 to 29; offset 40 makes end 30, below the
     * offset, so the page is empty but still carries numFound. Every returned item is queued for a
     * badge check.
     */
    private SavedSearchList getCachedPage(int offset) {
        SavedSearchList page = new SavedSearchList();
        page.numFound = cachedList.numFound;

        int end = Math.min(cachedList.savedSearches.size(), getPageSize() + offset);
        if (offset <= end) {
            page.savedSearches.addAll(cachedList.savedSearches.subList(offset, end));
        }

        queueBadgeUpdates(page);
        return page;
    }

    private void loadPage(int from, SavedSearchListListener listener) {
        int page = 0;
        int items = 0;

        // An aligned start asks for that page: from 40 gives page 40 / 20 = 2 with 20 items. An
        // unaligned start refetches from page 0, rounded up to the next multiple of the page size:
        // from 45 asks for 45 + (20 - 5) = 60 items.
        if (from % getPageSize() != 0) {
            page = 0;
            items = from + (getPageSize() - (from % getPageSize()));
        } else {
            page = from / getPageSize();
            items = getPageSize();
        }

        fetchPage(listener, page, items);
    }

    public void fetchFrom(final int from, SavedSearchListListener listener) {
        // If we don't have data and it's not stale, then return it
        if (cachedList.savedSearches.size() == 0 && !isStale()) {
            if (listener != null) {
                listener.onResults(getCachedPage(from));
            }

            return;
        }

        clearPending();

        // The listener is held weakly; if it is collected, the task still runs and fetches but no
        // one is called back.
        final WeakReference<SavedSearchListListener> ref = new WeakReference<SavedSearchListListener>(listener);
        repository.enqueueAndStart(new RunnableTask(new Runnable() {
            @Override
            public void run() {
                SavedSearchListListener delegate = ref.get();

                // See if we have enough content to fill the request
                if (hasPage(SavedSearchManager.this, from)) {
                    notifyListener(delegate);
                    getRepository(SavedSearchManager.this).runNext();
                    return;
                }

                // If the cache isn't stale, return it
                if (from > 0 || isStale()) {
                    // A later page, or a stale first page, is loaded from the server, and
                    // fetchPage then calls runNext; a fresh first page is answered from whatever
                    // is cached.
                    loadPageAsync(SavedSearchManager.this, from, delegate);
                } else {
                    notifyListener(delegate);
                    getRepository(SavedSearchManager.this).runNext();
                }
            }

            void notifyListener(SavedSearchListListener delegate) {
                if (delegate != null) {
                    delegate.onResults(getPageFromCache(SavedSearchManager.this, from));
                }
            }
        }));
    }

    public static void reset() {
        // Clears only the observer; the static listener lists keep their entries.
        listener = null;
    }

    static void notifyResultsChanged() {
        // Each listener gets its own copy of the cache. Callers include executor threads and
        // BadgeUpdater's thread, so listeners run on whichever thread found the change.
        for (ResultsChangedListener listener : resultsListeners) {
            listener.onResultsChanged(cachedList.copy());
        }
    }

    private static void notifyCreated(SavedSearch search, int index) {
        // Runs synchronously on the caller's thread, in registration order.
        for (CreatedListener listener : createdListeners) {
            listener.onSavedSearchCreated(search, index);
        }
    }

    private static void notifyDeleted(SavedSearch search) {
        for (DeletedListener listener : deletedListeners) {
            listener.onSavedSearchDeleted(search);
        }
    }

    /**
     * Maps each of the given searches to its position in the cached list.
     */
    private Map<SavedSearch, Integer> indexMap(List<SavedSearch> elements) {
        // Searches missing from the cache are left out; the LinkedHashMap keeps the input order,
        // and a repeated search keeps one entry with its position.
        Map<SavedSearch, Integer> map = new LinkedHashMap<>();
        for (SavedSearch element : elements) {
            int position = cachedList.savedSearches.indexOf(element);
            if (position > -1) {
                map.put(element, position);
            }
        }

        return map;
    }

    private void registerLifecycle() {
        // Goes through the static instance, so every activity resume rechecks the singleton's
        // badges.
        AppInstance2.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                getInstanceField().refreshBadges();
            }
        });
    }

    static SavedSearchManager getInstanceField() {
        return instance;
    }

    private int getPageSize() {
        return pageSize;
    }

    public static SavedSearchManager getInstance() {
        return instance;
    }

    /**
     * Holds searches removed by deleteMultiple until ExpiringPositionCache calls onExpired, or
     * until clearPending calls it early.
     */
    protected class PendingUpdate extends ExpiringPositionCache<SavedSearch> {
        private WeakReference<ApiErrorListener> refListener;

        public PendingUpdate(Map<SavedSearch, Integer> elements, long expirationMs, ApiErrorListener listener) {
            super(elements, expirationMs);

            this.refListener = new WeakReference<ApiErrorListener>(listener);
        }

        @Override
        public void onExpired() {
            for (Map.Entry<SavedSearch, Integer> entry : positions.entrySet()) {
                // If the weakly held listener is gone by now, or a zero delay fired the timer before the
                // constructor kept it, null is passed on and failures are reported to no one.
                getRepository(SavedSearchManager.this).enqueueAndStart(createDeleteRequest(SavedSearchManager.this, entry.getKey(), refListener == null ? null : refListener.get()));
            }
        }
    }

    static RunnableTask createDeleteRequest(SavedSearchManager instance, SavedSearch searchToDelete, ApiErrorListener listener) {
        return instance.deleteRequest(searchToDelete, listener);
    }

    public static void setListener(SavedSearchObserver newListener) {
        // Replaces any previous observer; only one is kept.
        listener = newListener;
    }

    public static void addCreatedListener(CreatedListener newListener) {
        if (!createdListeners.contains(newListener)) {
            createdListeners.add(newListener);
        }
    }

    public static void removeCreatedListener(CreatedListener oldListener) {
        createdListeners.remove(oldListener);
    }

    public static void addDeletedListener(DeletedListener newListener) {
        if (!deletedListeners.contains(newListener)) {
            deletedListeners.add(newListener);
        }
    }

    public static void removeDeletedListener(DeletedListener oldListener) {
        deletedListeners.remove(oldListener);
    }

    public static void addResultsListener(ResultsChangedListener newListener) {
        if (!resultsListeners.contains(newListener)) {
            resultsListeners.add(newListener);
        }
    }

    public static void removeResultsListener(ResultsChangedListener oldListener) {
        resultsListeners.remove(oldListener);
    }

    public static void registerLoginListener() {
        // On each login progress change the cache, task queue and seen store are cleared; logging
        // in refetches the first page, while logging out wipes preferences and sends listeners the
        // now empty list. onLoginStateChanging is ignored.
        LoginManager.getInstance().registerLoginStateListener(new LoginManager.LoginStateListener() {
            @Override
            public void onLoginStateChanging(boolean isLoggedIn) {

            }

            @Override
            public void onLoginProgressChanged(boolean isLoggedIn) {
                getInstance().refresh();

                if (isLoggedIn) {
                    getInstance().fetchFrom(0, null);
                } else {
                    clearPreferencesStatic();
                    notifyResultsChanged();
                }
            }
        });
    }

    static void clearPreferencesStatic() {
        clearPreferences();
    }
}
