/*
 * Loads search suggestions for a keyword and location ids through a single shared instance,
 * running requests one at a time from a task queue. requestSuggestions builds a key of the form
 * locationIds,keyword, trims the oldest stored results and queues a task. That task either reuses
 * a fresh cached value or starts a network load, unless a load is already pending for that key.
 * Saving a result or reporting a failure starts the next queued task, and results are saved under
 * the key with its last comma-separated part removed.
 */
package app.search.repository;

import androidx.annotation.NonNull;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;
import app.config4.AppConfig;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.repositories.IdentityItemRepository;
import com.ebay.app.common.repositories.RunnableTask;
import com.ebay.app.common.repositories.TaskQueue;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

import search.suggest.SearchSuggestionsLoader;

public class SearchSuggestionsRepository extends IdentityItemRepository<SearchSuggestions> {
    private static SearchSuggestionsRepository instance;
    private static final Object lock = new Object();

    private ApiProxyInterface apiProxy;
    /**
     * Keys in the order addResult stored them; trimCache removes from the front to drop the oldest
     * cached results.
     */
    List<String> pendingKeys = new ArrayList<>();

    private class SuggestionCallback extends ApiCallback<SearchSuggestions> {
        private final String key;

        SuggestionCallback(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(SearchSuggestions data) {
            // On either outcome the key is removed from pendingCalls, so a later request for it
            // can start a new load.
            putAndNotify(key, data);
            pendingCalls.remove(key);
        }

        @Override
        public void onFail(ApiError error) {
            pendingCalls.remove(key);
            notifyFailed(key, error);
        }
    }

    private class SuggestionTask extends RunnableTask {
        private String key;

        SuggestionTask(String key, Runnable runnable) {
            super(runnable);
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            // Two SuggestionTasks are equal when their Strings are equal
            if (this == o) return true;
            if (!(o instanceof SuggestionTask)) return false;
            final SuggestionTask st = (SuggestionTask) o;
            if (key != null) {
                return key.equals(st.key);
            } else {
                return st.key == null;
            }
        }

        @Override
        public int hashCode() {
            // Matches equals: tasks with equal keys hash alike, and a null key hashes to 0.
            return (key != null) ? key.hashCode() : 0;
        }
    }

    private String joinKeys(String locationIds, String keyword) {
        // A null keyword or locationIds is concatenated as the text "null".
        return locationIds + "," + keyword;
    }

    /**
     * Drops everything from the last comma on: "12,34,shoes" becomes "12,34"; a key without a
     * comma is returned unchanged.
     */
    private String stripLastKey(String key) {
        int lastComma = key.lastIndexOf(",");
        if (lastComma > -1 && lastComma < key.length()) {
            return key.substring(0, lastComma);
        }
        return key;
    }

    private void fetchSuggestions(String key, Boolean hasVertical, String keyword, String locationIds)
    {
        // A fresh cached value goes through saveResult, which also advances the queue, so no
        // network call is made.
        if (isFresh(key)) {
            saveResult(key, get(key));
        } else {
            notifyLoading(key);
            if (!pendingCalls.containsKey(key)) {
                searchService.loadSuggestions(key, 10, hasVertical, keyword, locationIds,
                        new SuggestionCallback(key), apiProxy, pendingCalls);
            }
        }
    }

    private void trimCache() {
        // With 500 recorded keys, the first is removed from both pendingKeys and cache, leaving
        // 499 before the new request is queued.
        while (pendingKeys.size() >= 500) {
            String keyToRemove = pendingKeys.remove(0);
            cache.remove(keyToRemove);
        }
    }

    static void runFetch(SearchSuggestionsRepository searchSuggestionsRepository, String key, Boolean hasVertical, String keyword, String locationIds) {
        searchSuggestionsRepository.fetchSuggestions(key, hasVertical, keyword, locationIds);
    }

    private TaskQueue taskQueue = new TaskQueue();

    @NonNull
    public static SearchSuggestionsRepository getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SearchSuggestionsRepository();
            }
            return instance;
        }
    }

    private SearchSuggestionsLoader searchService = AppConfig.getInstance().getGoogleAnalyticsSingleton();

    private SearchSuggestionsRepository() {
        this(ApiProxyImpl.getInstance());
    }

    SearchSuggestionsRepository(ApiProxyInterface apiProxy) {
        this.apiProxy = apiProxy;
    }

    public void requestSuggestions(final String keyword, final String locationIds) {
        final String key = joinKeys(locationIds, keyword);
        trimCache();
        taskQueue.enqueueAndStart(new SuggestionTask(key, new Runnable() {
            @Override
            public void run() {
                // hasVertical is TRUE when a keyword is given, and null rather than FALSE
                // otherwise.
                runFetch(SearchSuggestionsRepository.this, key, (keyword != null ? Boolean.TRUE : null), keyword, locationIds);
            }
        }));
    }

    @Override
    protected boolean isFresh(String key) {
        return super.isFresh(key);
    }

    @Override
    protected SearchSuggestions prepareResult(SearchSuggestions data) {
        return data;
    }

    @Override
    protected void saveResult(String key, SearchSuggestions data) {
        // Stored under the stripped key, after which the next queued request is started.
        super.saveResult(stripLastKey(key), data);
        taskQueue.runNext();
    }

    @Override
    protected void notifyFailed(String key, ApiError error) {
        super.notifyFailed(key, error);
        // Failures also start the next queued request, so one failed key does not hold up later
        // ones.
        taskQueue.runNext();
    }

    @Override
    protected void addResult(String key, SearchSuggestions data) {
        // Recording the key before storing lets trimCache evict results in the order they arrived.
        pendingKeys.add(key);
        super.addResult(key, data);
    }
}
