/*
 * Fetches and caches a user's ad count, held as an AdList keyed by user id, through a single
 * shared instance. fetchUserAdCount queues one task per user id. Each task builds a Callable that
 * asks the API proxy for the count and passes it to load, which first evicts an entry stored more
 * than an hour ago. put records the store time and evict clears it, and both a delivered result
 * and a failure start the next queued task.
 */
package app.search.repository;

import androidx.annotation.NonNull;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.repositories.IdentityItemRepository;
import com.ebay.app.common.repositories.RunnableTask;
import com.ebay.app.common.repositories.TaskQueue;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class UserAdCountRepository extends IdentityItemRepository<AdList> {
    private static UserAdCountRepository instance;
    private static final Object lock = new Object();
    /**
     * One hour expressed as 3,600,000 milliseconds.
     */
    private static final long cacheDurationMs = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);

    /**
     * Set in put and cleared in evict. A key with no time never counts as expired.
     */
    private ConcurrentHashMap<String, Long> lastFetchTimes = new ConcurrentHashMap<>();
    private TaskQueue taskQueue = new TaskQueue();
    private final ApiProxyInterface apiProxy;

    UserAdCountRepository(ApiProxyInterface apiProxy) {
        this.apiProxy = apiProxy;
    }

    /**
     * Static accessor that the anonymous Callable in fetchUserAdCount uses to reach the proxy.
     */
    static ApiProxyInterface getApiProxy(UserAdCountRepository repository) {
        return repository.apiProxy;
    }

    private class AdCountTask extends RunnableTask {
        private String key;

        AdCountTask(String key, Runnable runnable) {
            super(runnable);
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            // Tasks compare and hash by user id alone, and a null id matches only another null id.
            if (this == o) return true;
            if (!(o instanceof AdCountTask)) return false;

            final AdCountTask stored = (AdCountTask) o;
            if (key != null) {
                return key.equals(stored.key);
            } else {
                return stored.key == null;
            }
        }

        @Override
        public int hashCode() {
            return (key != null) ? key.hashCode() : 0;
        }
    }

    @NonNull
    public static UserAdCountRepository getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new UserAdCountRepository();
            }
            return instance;
        }
    }

    private UserAdCountRepository() {
        this(ApiProxyImpl.getInstance());
    }

    /**
     * An entry expires only when it is strictly older than an hour: stored at T, it is expired at
     * T + 3,600,001 ms but not at T + 3,600,000. A null key, or one with no recorded time, is
     * never expired.
     */
    private boolean isExpired2(String key) {
        if (key == null || !lastFetchTimes.containsKey(key)) {
            return false;
        }

        long time = lastFetchTimes.get(key);
        return time < System.currentTimeMillis() - cacheDurationMs;
    }

    @Override
    protected AdList prepare(AdList ads) {
        return ads;
    }

    @Override
    protected void notifyFailed(String key, ApiError error) {
        super.notifyFailed(key, error);
        taskQueue.runNext();
    }

    @Override
    protected void evict(String key) {
        lastFetchTimes.remove(key);
        super.evict(key);
    }

    @Override
    protected void load(final String key, Callable<Call<AdList>> apiCall) {
        // Evicting here also drops the stored time, so the expiry check starts again from the next
        // put.
        if (isExpired2(key)) {
            evict(key);
        }

        super.load(key, apiCall);
    }

    @Override
    protected void put(String key, AdList ads) {
        lastFetchTimes.put(key, System.currentTimeMillis());
        super.put(key, ads);
    }

    public void fetchUserAdCount(final String userId)   {
        // A null user id is ignored, so no task is queued and no listener is notified.
        if (userId != null) {
            taskQueue.enqueueAndStart(new AdCountTask(userId, new Runnable() {
                @Override
                public void run() {
                    Callable<Call<AdList>> loader = new Callable<Call<AdList>>() {
                        @Override
                        public Call<AdList> call() {
                            return getApiProxy(UserAdCountRepository.this).getUsersAdCount(userId);
                        }
                    };
                    load(userId, loader);
                }
            }));
        }
    }

    @Override
    protected void putAndNotify(String key, AdList result) {
        super.putAndNotify(key, result);
        // Advancing the queue after a result is delivered lets the next user's request run.
        taskQueue.runNext();
    }
}
