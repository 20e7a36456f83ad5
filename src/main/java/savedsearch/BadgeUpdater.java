/*
 * Checks saved searches in the background for ads the user has not yet seen, to drive their
 * badges. enqueue adds to a shared concurrent queue and schedules a drain on the executor. For
 * each search whose needsUpdate holds, the drain sends a blocking newest-ad request, saves the
 * result in SeenSearchStore, recomputes the update flag and tells SavedSearchManager's listeners
 * when new results appear. Request parameters are renamed for CAPI first, and cancelPending stops
 * queued and running work.
 */
package savedsearch;

import android.text.TextUtils;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;
import app.config4.AppConfig;
import app.location3.LocationRepository2;
import app.search4.SeenSearchStore;
import logging.Logger;

import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorHelper;
import com.ebay.app.common.utils.Clock;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class BadgeUpdater {

    private static final String TAG = "m";

    /**
     * Filled from any thread by enqueue and drained only inside processQueue on the executor, so
     * producers never wait on network work.
     */
    private final Queue<SavedSearch> queue = new ConcurrentLinkedQueue<>();
    /**
     * The blocking newest-ad request now running, if any; volatile so cancelPending, on another
     * thread, sees the value set on the executor.
     */
    private volatile Call<AdList> pendingCall;
    private final SeenSearchStore store;
    private final Executor executor;
    private final Clock userProvider;
    private ApiProxyInterface api;
    private ApiConfig config;

    /**
     * The default wiring uses a single-thread executor, so queued searches are checked one at a
     * time and at most one request is pending.
     */
    public BadgeUpdater() {
        this(new SeenSearchStore(),
                new Clock.EmptyState(),
                Executors.newSingleThreadExecutor(),
                ApiProxyImpl.getInstance(),
                AppConfig.getInstance().getApiConfig());
    }

    public BadgeUpdater(SeenSearchStore store, Clock userProvider, Executor executor, ApiProxyInterface api, ApiConfig config) {
        this.store = store;
        this.userProvider = userProvider;
        this.executor = executor;
        this.api = api;
        this.config = config;
    }

    /**
     * Empties the queue and cancels the request in flight at once; a second check is also queued
     * on the executor, so it runs only after the tasks already waiting there.
     */
    public void cancelPending() {
        queue.clear();
        Call<AdList> call = pendingCall;
        if (call != null) {
            call.cancel();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pendingCall != null) {
                    pendingCall.cancel();
                }
            }
        });
    }

    /**
     * Each call queues its own drain task; an earlier drain may already have emptied the queue, so
     * later ones can find nothing to do.
     */
    public void enqueue(SavedSearch search) {
        queue.add(search);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
    }

    /**
     * Polls until the queue is empty, reading the clock once for needsUpdate and again for the
     * stamp; the stamp is set before the request, so it is recorded even when the fetch fails.
     */
    private void processQueue() {
        SavedSearch search;
        while ((search = queue.poll()) != null) {
            if (search.needsUpdate(userProvider.get())) {
                search.setLastChecked(userProvider.get());
                Response<AdList> response = fetchNewest(search);

                if (response.isSuccessful() && response.body() != null) {
                    applyResults(search, response.body());
                } else {
                    ApiError error = ApiErrorHelper.toApiError(response);
                    Logger.warn(TAG, "Error reading results for saved search for badging purposes " + error.getMessage());
                }
            }
        }
    }

    /**
     * Builds the request map from the search's link and runs the call synchronously on the
     * executor thread; any exception becomes a service-unavailable response, so processQueue logs
     * it instead of throwing.
     */
    private Response<AdList> fetchNewest(SavedSearch search) {
        try {
            Map<String, String> paramMap = SearchParametersFactory.getInstance().createSearchParameters(search.getSearchLink(), SearchOrigin.SAVED_SEARCH).getMapForRequest(LocationRepository2.getInstance());
            adaptParams(paramMap);
            pendingCall = api.getNewestAdInSearch(paramMap);
            Response<AdList> response = pendingCall.execute();
            pendingCall = null;

            return response;
        } catch(Exception e) {
            return ApiErrorHelper.createServiceUnavailableResponse();
        }
    }

    /**
     * Stores the fetched ads, then sets the update flag from whether the store now holds unseen
     * items; observers are told only when hasNewResults is true afterwards.
     */
    private void applyResults(SavedSearch search, AdList body) {
        store.saveResults(search.getId(), body);
        search.setHasUpdates(store.hasUnseenItems(search.getId()));

        // If we found something, notify the list
        if (search.hasNewResults()) {
            Logger.debug(TAG, "Found new results for " + search.getId() + " notifying observers");
            SavedSearchManager.notifyResultsChanged();
        }
    }

    /**
     * Some legacy parameter names don't match CAPI, so they are renamed here when the newest ad
     * in search endpoint uses CAPI. Nothing is changed for other API types.
     */
    private void adaptParams(Map<String, String> paramMap) {

        boolean isCapIEnabled = config.getNewestAdInSearch() == ApiConfig.ApiType.CAPI;
        // A null or empty map also returns here, so ad-status is added only to non-empty CAPI
        // maps.
        if (paramMap == null|| paramMap.isEmpty() || !isCapIEnabled) {
            return;
        }

        List<String> paramsToDelete = new ArrayList<>();

        // Instead of specifying the attributes we care about, we make sure
        // we adapt all of those that are included in this set
        List<String> paramKeys = new ArrayList<>(paramMap.keySet());
        // Iterates a copy of the keys because the loop puts new keys into paramMap; deletions wait
        // for the second loop for the same reason.
        for (String key : paramKeys) {
            String value = paramMap.get(key);

            if ("keyword".equals(key)) {
                paramMap.put("q", value);
                paramsToDelete.add(key);
            }

            if ("userId".equals(key)) {
                paramMap.put("userIds", value);
                paramsToDelete.add(key);
            }

            // Any parameters that start with attribute need to change to "attr" plus
            // the remainder of the string. So attributeColour => attrColour
            if (key != null && key.startsWith("attribute")) {
                // A bare key "attribute" has nothing after the prefix, so stripped is null and the
                // key is kept unchanged; ATTRIBUTE_LENGTH is 9.
                String stripped = ATTRIBUTE_LENGTH < key.length() ? key.substring(ATTRIBUTE_LENGTH) : null;
                if (!TextUtils.isEmpty(stripped)) {
                    paramMap.put("attr" + stripped, value);
                    paramsToDelete.add(key);
                }
            }
        }

        // Remove any that we fixed up from the previous step
        for (String key : paramsToDelete) {
            paramMap.remove(key);
        }

        // CAPI expects the ad-status to be uppercase
        paramMap.put("ad-status", Ad.AdStatus.ACTIVE.toString().toUpperCase());
    }

    private static final int ATTRIBUTE_LENGTH = "attribute".length();
}
