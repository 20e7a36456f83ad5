package com.ebay.app.common.repositories;

import app.ads.api.ApiError;
import app.network.ResponseFetcher;

import store.ItemStore;

import androidx.annotation.NonNull;

import logging.Logger;

import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.networking.api.ApiErrorHelper;
import com.ebay.app.common.startup.StartupEvent;
import com.ebay.app.common.utils.ResultCallback2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * A tree of items loaded from the persistent store and then from the server, indexed by ID for
 * lookups.
 */
public abstract class HierarchicalRepository2<T extends HierarchicalItem<T>> {

    /**
     * A successful fetch, or a 304 answer, suppresses further fetches for one hour while data is
     * loaded.
     */
    private static final long CACHE_MAX_AGE_MS = TimeUnit.HOURS.toMillis(1);

    protected ItemStore<T> store;
    protected Executor executor;
    protected ResponseFetcher<T> fetcher;
    private T rootItem;
    private Map<String, T> itemIndex;
    private boolean refreshing;
    /**
     * Weak references keep the queue from holding callers alive. A callback collected before
     * notification is silently dropped, and each callback fires at most once.
     */
    private ConcurrentLinkedQueue<WeakReference<ResultCallback2<Void>>> pendingCallbacks = new ConcurrentLinkedQueue<>();
    // Maps the lowercase item names to their lowercase IDs. It is populated at the same time the items are indexed via the
    // traversal of the tree.
    private Map<String, String> nameToIdIndex = new HashMap<>();
    /**
     * 0 means never fetched, so isFresh is false until a fetch succeeds.
     */
    private long lastFetchTime = 0;
    private Object lock = new Object();
    private final io.reactivex.subjects.BehaviorSubject<StartupEvent.RepoLoadedEvent> successSubject = io.reactivex.subjects.BehaviorSubject.create();
    private final io.reactivex.subjects.BehaviorSubject<StartupEvent.ApiErrorEvent> errorSubject = io.reactivex.subjects.BehaviorSubject.create();
    private boolean overlayShowing;
    /**
     * Every success, including one from fresh or in-memory data, is forwarded to successEvents
     * through notifyCallbackSuccess.
     */
    private final ResultCallback2<Void> refreshCallback = new ResultCallback2<Void>() {
        @Override
        public void onSuccess(Void result) {
            successSubject.onNext(StartupEvent.RepoLoadedEvent.INSTANCE);
        }

        @Override
        public void onError(@NonNull ApiError error) {
            errorSubject.onNext(new StartupEvent.ApiErrorEvent(error));
        }
    };

    protected HierarchicalRepository2(ItemStore<T> store, Executor executor, ResponseFetcher<T> fetcher) {
        this.store = store;
        this.executor = executor;
        this.fetcher = fetcher;
    }

    /**
     * Try to load the repository synchronously from persistent store.
     *
     * @return true if the repository was successfully loaded, false otherwise
     */
    private boolean tryLoadFromStore() {
        T cachedReferenceData = store.load();
        // Stored data is used only when it passes isValid; otherwise the caller waits for the
        // server fetch.
        if (cachedReferenceData != null && isValid(cachedReferenceData)) {
            setRoot(cachedReferenceData);

            // Check that the cached data is complete.
            return !isNotLoaded();
        }
        return false;
    }

    /**
     * This will immediately attempt to load from the server. The registered callbacks are notified
     * when data has been loaded from the server or the load failed.
     */
    private void fetchFromServer() {
        // Do not fetch if already download very recently.
        if (isFresh()) {
            // Fresh data skips the network entirely, but pending callbacks still get success.
            notifySuccess();
            refreshing = false;
            return;
        }

        try {

            // A full refresh is requested only when nothing is in memory.
            boolean isFullRefresh = isNotLoaded();
            Response<T> response = fetcher.fetch(isFullRefresh);

            // If response is successful, update the memory cache
            if (response != null && response.isSuccessful()) {
                T hierarchicalItem = response.body();
                setRoot(hierarchicalItem);
                // The timestamp is set only after a successful response or a 304, so errors never
                // make data count as fresh.
                lastFetchTime = System.currentTimeMillis();
                notifySuccess();

                // Store the updated data in the persistent cache
                store.save(hierarchicalItem);

            } else {
                // Get the response code. In the case of a null response, we will use 500 so error is generic.
                int code = response == null ? 500 : response.code();

                // 304 keeps the data in memory, renews the freshness timestamp and reports success
                // without rewriting the store. A null response is reported as 500.
                if (code != 304) {
                    notifyError(new ApiError(ApiErrorHelper.toErrorCode(code), code, response != null ? response.message() : null));
                } else {
                    lastFetchTime = System.currentTimeMillis();
                    notifySuccess();
                }
            }
        } catch (IOException e) {
            Logger.d(getLogTag(), "Exception attempting to call retrieve data from server", e);
            notifyError(ApiError.networkError());
        } finally {
            // Cleared on every path, including unchecked exceptions, so a later refresh is not
            // blocked.
            refreshing = false;
        }
    }

    protected abstract String getLogTag();

    /**
     * Notify all registered callbacks that there was an error loading from server.
     */
    private void notifyError(ApiError error) {
        synchronized (lock) {
            errorSubject.onNext(new StartupEvent.ApiErrorEvent(error));

            WeakReference<ResultCallback2<Void>> ref;
            ResultCallback2<Void> cb;
            // Only callbacks queued so far are drained; callbacks added later wait for the next
            // notification.
            while ((ref = pendingCallbacks.poll()) != null) {
                cb = ref.get();
                if (cb != null)
                    cb.onError(error);
            }
        }
    }

    /**
     * Notify all registered callbacks that the data was loaded.
     */
    private void notifySuccess() {
        synchronized (lock) {
            // The overridable hook runs before the pending callbacks are drained.
            notifyCallbackSuccess(refreshCallback);

            WeakReference<ResultCallback2<Void>> ref;
            ResultCallback2<Void> cb;
            while ((ref = pendingCallbacks.poll()) != null) {
                cb = ref.get();
                if (cb != null)
                    cb.onSuccess(null);
            }
        }
    }

    /**
     * Returns whether reference data is loaded and was fetched less than
     * {@link #CACHE_MAX_AGE_MS} ago.
     */
    private boolean isFresh() {
        return !isNotLoaded() &&
                lastFetchTime >= System.currentTimeMillis() - CACHE_MAX_AGE_MS;
    }

    /**
     * Is called when some method which uses the items finds the cache missing
     */
    private void ensureLoaded() {
        refresh();
    }

    /**
     * Is called when we add callbacks without knowing if we have data loaded
     */
    public void addCallback(ResultCallback2<Void> callback) {
        if (callback != null) {
            synchronized (this) {
                pendingCallbacks.add(new WeakReference<>(callback));
            }
        }
    }

    /**
     * Subscribe to a stream of errors.
     * <p>
     * When calling {@link #refresh()}, local data is immediately loaded into memory (if available on disk), but a network
     * request to the server may still fail. Calling {@link #refreshWithCallback} does allow the caller to be notified
     * of this.
     *
     * @return An observable stream that emits error details should an error occur
     */
    public io.reactivex.Observable<StartupEvent.ApiErrorEvent> errorEvents() {
        return errorSubject;
    }

    public io.reactivex.Observable<StartupEvent.ApiErrorEvent> getRepoFailedSubject() {
        return errorSubject;
    }

    public io.reactivex.Observable<StartupEvent.ApiErrorEvent> getRepoLoadFailedSubject() {
        return errorSubject;
    }

    /**
     * Subscribe to a stream of successful loads.
     *
     * @return An observable stream that emits on each successful load
     */
    public io.reactivex.Observable<StartupEvent.RepoLoadedEvent> successEvents() {
        return successSubject;
    }

    public io.reactivex.Observable<StartupEvent.RepoLoadedEvent> getRepoLoadedSubject() {
        return successSubject;
    }

    /**
     * Returns whether the root is null/not loaded.
     *
     * @return true if the data is not loaded, false otherwise
     */
    public synchronized boolean isNotLoaded() {
        return (rootItem == null || itemIndex == null);
    }

    private void loadInBackground() {
        // The flag is set on the calling thread before the task is queued, so an immediate second
        // refresh already sees it.
        refreshing = true;
        executor.execute(() -> {
            // Success is reported here only for complete, valid stored data; failures, and clearing
            // the flag, are left to the server fetch queued after this task.
            if (tryLoadFromStore())
                notifySuccess();
        });
    }

    private void fetchInBackground() {
        refreshing = true;
        executor.execute(this::fetchFromServer);
    }

    /**
     * Indexes all items under the root by id and put them in the index.
     *
     * @param root the root item
     * @return The map table that contains all hierarchical items
     */
    private Map<String, T> indexItems(T root) {
        HashMap<String, T> table = new HashMap<>();
        indexItem(root, table);
        return table;
    }

    /**
     * Indexes an item and it's children by id and puts them in the provided map. This method will descend through the
     * hierarchy and index all children of the given item
     *
     * @param item  the item to be indexed along with its children
     * @param table the map table to store the items in
     */
    private void indexItem(T item, Map<String, T> table) {
        // Null children are skipped rather than indexed.
        if (item == null)
            return;

        // A later item with a duplicate ID replaces the earlier entry. Names are lowercased, and a
        // later item with the same name overwrites the earlier one.
        table.put(item.getId(), item);
        // Tuck the name into a separate index that we can use to match by name
        nameToIdIndex.put(item.getName().toLowerCase(), item.getId().toLowerCase());
        for (T child : item.getChildren()) {
            indexItem(child, table);
        }
    }

    /**
     * Only override this to change behaviour, e.g. to trigger special actions when this repository
     * is told to notify listeners that it has been updated.
     *
     * @param callback The callback that was initially registered
     */
    protected void notifyCallbackSuccess(ResultCallback2<Void> callback) {
        callback.onSuccess(null);
    }

    protected abstract void onBeforeSetRoot();

    protected abstract void onRootChanged();

    protected abstract boolean isValid(@NonNull T rootItem);

    protected synchronized void setRoot(T root) {
        this.rootItem = root;
        // Root and index are set together under the object lock, and before the hooks run, so the
        // hooks see the complete new tree.
        this.itemIndex = indexItems(root);

        onBeforeSetRoot();
        onRootChanged();
    }

    /**
     * Refresh data
     */
    public void refresh() {
        refreshWithCallback(null);
    }

    /**
     * Refresh data
     *
     * @param callback A callback to be notified when the refresh succeeds or fails.
     */
    public void refreshWithCallback(ResultCallback2<Void> callback) {
        addCallback(callback);

        // If we already have data in memory, just notify any callbacks of success.
        if (!isNotLoaded()) {
            // In-memory data is reported at once; the background fetch then does nothing beyond
            // notifying if the data is still fresh.
            notifySuccess();
            // Data in memory could be out of date, so fetch from server in the background.
            fetchInBackground();
            return;
        }

        // While refreshing, don't trigger concurrent refreshes
        if (refreshing)
            return;

        // The store load and the server fetch are both queued on the executor.
        loadInBackground();
        fetchInBackground();
    }

    /**
     * Clear saved items so repository will refresh data on next access.
     */
    public synchronized void clear() {
        // lastFetchTime is not reset, but isFresh requires loaded data, so the next refresh
        // fetches anyway.
        itemIndex = null;
        rootItem = null;
    }

    /**
     * Return the item with the given id.
     *
     * @param id The id to search for
     * @return The matching item by id, or the root (if the id was null or is not found)
     */
    @NonNull
    public T findItem(String id) {
        // A null or unknown ID falls back to the root, which is an empty placeholder while
        // loading.
        if (id == null || getIndex().get(id) == null) {
            return getRoot();
        }
        return getIndex().get(id);
    }

    /**
     * For a list of strings, returned a collection of items in the cache
     * that match the id of each element
     *
     * @param ids The ids to search for
     * @return The list of items by id
     */
    @NonNull
    public List<T> getItemsByIds(@NonNull List<String> ids) {
        List<T> list = new ArrayList<>();

        for (String id : ids) {
            // Unknown IDs are skipped, and the result follows the order of ids.
            T category = getIndex().get(id);
            if (null != category) {
                list.add(category);
            }
        }

        return list;
    }

    /**
     * Pre-order: each node comes before its descendants, depth first.
     */
    protected ArrayList<T> flatten(T node) {
        ArrayList<T> flat = new ArrayList<>();
        flat.add(node);

        for (T child : node.getChildren()) {
            flat.addAll(flatten(child));
        }

        return flat;
    }

    @NonNull
    protected abstract T createEmptyRoot();

    public String getRootId() {
        return getRoot().getId();
    }

    // @return a copy of the root IDs
    public List<String> getRootIds() {
        // Returns a modifiable single-element list.
        return new ArrayList<>(Arrays.asList(getRootId()));
    }

    @NonNull
    public synchronized T getRoot() {
        if (rootItem == null) {
            // Starts a refresh and returns a new empty root on each call until data is loaded.
            ensureLoaded();

            // Return an empty root while we load
            return createEmptyRoot();
        }
        return rootItem;
    }

    public int getItemCount() {
        // The field is read once so a concurrent clear cannot null it between the check and the
        // use.
        Map<String, T> index = itemIndex;
        return index != null ? index.size() : 0;
    }

    @NonNull
    public Map<String, T> getIndex() {
        Map<String, T> index = itemIndex;
        if (index == null) {
            ensureLoaded();
            // A new empty map each time, so writes to it never reach the repository.
            return new HashMap<>();
        }
        return index;
    }

    public boolean hasErrorObservers() {
        return errorSubject.hasObservers();
    }

    /**
     * Whether a picker overlay for this tree is showing.
     */
    public boolean isOverlayShowing() {
        return overlayShowing;
    }

    public void setOverlayShowing(boolean showing) {
        overlayShowing = showing;
    }
}
