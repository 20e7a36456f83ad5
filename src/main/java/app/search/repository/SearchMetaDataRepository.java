/*
 * A process-wide cache of search metadata per category id. On a miss or after expiry, loadMetaData
 * fetches on a background single-thread executor, and the result goes to the registered metadata
 * listeners. Progress and API errors go to the UI listeners. A cache hit notifies listeners on the
 * caller's thread, while fetched data arrives on the executor's thread. One lastFetchTime covers
 * every category, and pendingCategories keeps a category from being fetched twice at once.
 */
package app.search.repository;

import android.text.TextUtils;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;
import app.network.LoadingView;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.networking.api.ApiErrorHelper;
import com.ebay.app.common.utils.Clock;
import com.ebay.app.search.models.MetaDataOption;
import com.ebay.app.search.models.SearchMetaData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import categories.CategoryRepository;

import retrofit2.Call;
import retrofit2.Response;

public class SearchMetaDataRepository {

    public interface MetaDataListener {
        /** Will be called when/if the metadata loads. */
        void onMetaDataLoaded(String categoryId, SearchMetaData metaData);
    }

    private static SearchMetaDataRepository instance;
    private static final Object instanceLock = new Object();

    private final ApiProxyInterface apiProxy;

    /**
     * Concurrent-backed sets wrapped as synchronized; adding, removing and notifying all hold the
     * wrapper's lock.
     */
    private final Set<MetaDataListener> metaDataListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<MetaDataListener,Boolean>()));
    private final Set<LoadingView> uiListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<LoadingView,Boolean>()));

    /**
     * A Hashtable, because the executor thread writes it while callers read it.
     */
    private Hashtable<String, SearchMetaData> metaDataCache = new Hashtable<String, SearchMetaData>();
    private long lastFetchTime = 0;
    private Executor executor;
    private Clock clock;
    /**
     * One hour, that is 3,600,000 ms.
     */
    final static long CACHE_DURATION_MS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
    /**
     * Categories with a request in flight, guarded by locking on the list itself.
     */
    private final List<String> pendingCategories = new ArrayList<>();

    /**
     * Gets cached metadata. Will return null if metadata is not cached
     */
    public SearchMetaData getCachedMetaData(String categoryId) {
        // Returns null for a null or empty id as well as for an id that is not cached.
        if(!TextUtils.isEmpty(categoryId)) {
            return metaDataCache.get(categoryId);
        }
        return null;
    }

    public void addMetaDataListener(MetaDataListener listener) {
        synchronized (metaDataListeners) {
            if (!metaDataListeners.contains(listener)) {
                metaDataListeners.add(listener);
            }
        }
    }

    public void removeMetaDataListener(MetaDataListener listener) {
        synchronized (metaDataListeners) {
            metaDataListeners.remove(listener);
        }
    }

    public void addUiListener(LoadingView listener) {
        synchronized (uiListeners) {
            if (!uiListeners.contains(listener)) {
                uiListeners.add(listener);
            }
        }
    }

    public void removeUiListener(LoadingView listener) {
        synchronized (uiListeners) {
            uiListeners.remove(listener);
        }
    }


    /** If metadata is cached, listeners will be called synchronously, else the api will be called asynchronously */
    public void loadMetaData(String categoryId) {
        if(categoryId == null) {
            categoryId = CategoryRepository.getDefaultCategoryId();
        }
        boolean isCacheExpired = isCacheExpired();

        // Expiry is global: after fetches of A at time t and of B at t+50 min, A's entry still
        // counts as fresh until t+110 min.
        if (isCacheExpired || !metaDataCache.containsKey(categoryId)) {
            setProgressVisible(true);
            // Any fetch resets the expiry clock for all categories, including fetches that are
            // deduplicated and do not run.
            lastFetchTime = System.currentTimeMillis();
            fetchMetaData(categoryId);
        } else {
            notifyMetaDataListeners(categoryId, metaDataCache.get(categoryId));
        }
    }

    private void putCache(String categoryId, SearchMetaData metaData) {
        metaDataCache.put(categoryId, metaData);
    }

    /**
     * For a null body nothing is cached and no listener is called, but progress is still hidden.
     */
    private void cacheMetaData(String categoryId, SearchMetaData metaData) {
        // A null body caches and notifies nothing; progress is hidden either way.
        if (metaData != null) {
            metaData.categoryId = categoryId;

            // For category id 55555, the price sort values are removed and the price options are
            // marked unsupported before caching.
            if (categoryId.equals("55555")) {
                removePriceOptions(metaData);
            }

            putCache(categoryId, metaData);
            notifyMetaDataListeners(categoryId, metaData);
        }
        setProgressVisible(false);
    }

    private boolean isCacheExpired() {
        // Compares lastFetchTime with the injected clock's current time minus one hour.
        return lastFetchTime < clock.get().getTime() - CACHE_DURATION_MS;
    }

    private SearchMetaDataRepository() {
        // The default wiring uses a single-thread executor, so fetches run one at a time in
        // submission order.
        this(Executors.newSingleThreadExecutor(), ApiProxyImpl.getInstance(), new Clock.EmptyState());
    }

    SearchMetaDataRepository(Executor executor, ApiProxyInterface apiProxy, Clock clock) {
        this.executor = executor;
        this.apiProxy = apiProxy;
        this.clock = clock;
    }

    /**
     * Creation happens under instanceLock, so concurrent first calls still get one instance.
     */
    public static SearchMetaDataRepository getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new SearchMetaDataRepository();
            }
            return instance;
        }
    }

    private void fetchMetaData(final String categoryId) {
        synchronized (pendingCategories) {
            // A second request for a category already in flight returns at once; the broadcast on
            // completion still reaches its listeners.
            if(!pendingCategories.contains(categoryId)) {
                pendingCategories.add(categoryId);
            } else {
                return; //already fetching
            }
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {


                Call<SearchMetaData> call = apiProxy.getCategoryMetadataForSearch(categoryId);
                Response<SearchMetaData> response;
                try {
                    // An IOException becomes a service-unavailable response, so network failures
                    // go through the error branch below.
                    response = call.execute();
                } catch (IOException e) {
                    response = ApiErrorHelper.createServiceUnavailableResponse();
                }
                if(response.isSuccessful()){
                    cacheMetaData(categoryId, response.body());
                } else {
                    // Errors go only to UI listeners; metadata listeners hear nothing on failure.
                    notifyCapiError(ApiErrorHelper.toApiError(response));
                    setProgressVisible(false);
                }
                synchronized (pendingCategories) {
                    // The category is released only after handling, so a request made while the
                    // response is processed is dropped.
                    pendingCategories.remove(categoryId);
                }
            }
        });
    }

    private void removePriceOptions(SearchMetaData metaData) {
        if (metaData != null) {
            if (metaData.sortTypes != null) {
                List<SupportedValue> forRemoval = new ArrayList<SupportedValue>();

                // Matches are collected first and removed afterwards, so the list is not changed
                // during iteration.
                for (SupportedValue supportedValue : metaData.sortTypes.supportedValues) {
                    if ("PRICE_ASCENDING".equals(supportedValue.value) || "PRICE_DESCENDING".equals(supportedValue.value)) {
                        forRemoval.add(supportedValue);
                    }
                }

                metaData.sortTypes.supportedValues.removeAll(forRemoval);
            }

            MetaDataOption maxPrice = metaData.maxPrice;
            MetaDataOption minPrice = metaData.minPrice;
            // The price options are marked unsupported only when both min and max are present.
            if (maxPrice != null && minPrice != null) {
                maxPrice.searchParam = "unsupported";
                minPrice.searchParam = "unsupported";
            }
        }
    }

    private void notifyCapiError(ApiError e) {
        synchronized (uiListeners) {
            for (LoadingView l : uiListeners) {
                l.onCapiError(e);
            }
        }
    }


    private void notifyMetaDataListeners(String categoryId, SearchMetaData metaData) {
        synchronized (metaDataListeners) {
            for (MetaDataListener l : metaDataListeners) {
                l.onMetaDataLoaded(categoryId,metaData);
            }
        }
    }

    private void setProgressVisible(boolean visible) {
        synchronized (uiListeners) {
            for (LoadingView l : uiListeners) {
                if (visible) {
                    l.showProgress();
                } else {
                    l.hideProgress();
                }
            }
        }
    }
}
