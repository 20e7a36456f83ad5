/*
 * Keeps a per-key cache of converted network results and tells registered listeners when a key
 * starts loading, has loaded or has failed. A fresh cached value is returned at once. Otherwise a
 * Retrofit call is built, recorded in pendingCalls while in flight, and its result is converted
 * and prepared by the subclass, stored with a timestamp and broadcast. Subclasses supply
 * convertResponse and prepare and may turn on expiry. The cache, pending calls and listeners are
 * concurrent collections shared across threads.
 */
package com.ebay.app.common.repositories;

import androidx.annotation.Nullable;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.utils.ResultCallback3;

import app.ads.api.ApiError;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public abstract class CachedRepository<T, RawType> {
    /**
     * Maps each key to its in-flight call; an entry means a fetch has started and not finished,
     * which lets loadWithCallback avoid a second request.
     */
    protected ConcurrentHashMap<String, Call<RawType>> pendingCalls = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, DatedValue<T>> cache;
    /**
     * The loaded and loading broadcasts, add and remove all lock on this synchronized view, so the
     * listener set cannot change during those iterations.
     */
    protected final Set<RepositoryListener<T>> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<RepositoryListener<T>, Boolean>()));

    protected CachedRepository() {
        cache = new ConcurrentHashMap<>();
    }

    /**
     * A missing key counts as expired. A present key expires only when usesExpiry is on and its
     * age exceeds getExpiryMillis: with the default, a value stored 11 minutes ago gives 660000 >
     * 600000. Math.abs makes a timestamp ahead of the clock count by its distance too.
     */
    private boolean isExpired(String key) {
        if (cache.containsKey(key)) {
            if (usesExpiry()) {
                long time = cache.get(key).getTimestamp();
                long diff = Math.abs(System.currentTimeMillis()-time);
                if (diff > getExpiryMillis()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public void addListener(RepositoryListener<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Null keys or values are dropped silently, as ConcurrentHashMap rejects nulls.
     */
    protected void put(String key, T value) {
        if (key != null && value != null) {
            cache.put(key, new DatedValue<>(value));
        }
    }

    /**
     * prepare runs first so the cache and listeners see the same value; listeners are told even
     * when the value is null and nothing was cached.
     */
    protected void putAndNotify(String key, T value) {
        value = prepare(value);
        put(key, value);
        notifyLoaded(key, value);
    }

    public void clear() {
        cache.clear();
    }

    protected abstract T convertResponse(RawType response);

    protected abstract T prepare(T value);

    protected boolean isFresh(String key) {
        return cache.containsKey(key) && !isExpired(key);
    }

    protected boolean usesExpiry() {
        return false;
    }

    protected long getExpiryMillis() { return 10*60*1000; } // default to 10 minutes

    protected T getCachedValue(@Nullable String key) {
        DatedValue<T> datedObj = null;
        if (key != null) {
            datedObj =  cache.get(key);
        }
        return datedObj != null ? datedObj.getValue() : null;
    }

    protected void notifyLoaded(String key, T obj) {
        synchronized (listeners) {
            for (RepositoryListener<T> listener : listeners) {
                listener.onLoaded(key, obj);
            }
        }
    }

    protected void notifyFailed(String key, ApiError error) {
        for (RepositoryListener<T> listener : listeners) {
            listener.onFailed(key, error);
        }
    }

    protected void notifyLoading(String key) {
        synchronized (listeners) {
            for (RepositoryListener<T> listener : listeners) {
                listener.onLoading(key);
            }
        }
    }

    /**
     * Registers the call before enqueueing so concurrent loads see it as pending. On success the
     * value is cached and broadcast before the pending entry goes; on failure nothing is cached
     * and the callback gets null.
     */
    protected void fetch(String key, Callable<Call<RawType>> call, @Nullable ResultCallback3<T> callback) throws Exception {
        Call<RawType> c = call.call();
        pendingCalls.put(key, c);
        c.enqueue(new ApiCallback<RawType>() {
            @Override
            public void onFail(ApiError error) {
                pendingCalls.remove(key);
                notifyFailed(key, error);
                if (callback != null) callback.onResult(null);
            }
            @Override
            public void onSuccess(RawType result) {
                T value = convertResponse(result);
                putAndNotify(key, value);
                pendingCalls.remove(key);
                if (callback != null) callback.onResult(value);
            }
        });
    }

    protected void evict(String key) {
        cache.remove(key);
    }

    public void removeListener(RepositoryListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    protected void load(String key, Callable<Call<RawType>> call) {
        loadWithCallback(key, call, null);
    }

    /**
     * Without a fresh value, listeners hear onLoading every time. If a fetch for the key is
     * already pending, this call returns without invoking its callback, which then learns the
     * result only as a listener. If building or enqueueing the call throws, the pending entry is
     * removed and the listeners and callback are told of an unknown error.
     */
    protected void loadWithCallback(String key,  Callable<Call<RawType>> call, @Nullable ResultCallback3<T> callback) {
        if(isFresh(key)) {
            notifyLoaded(key, getCachedValue(key));
            if (callback != null) {
                callback.onResult(getCachedValue(key));
            }
            return;
        }
        notifyLoading(key);

        if (isPending(key)) {
            return;
        }

        try {
            fetch(key, call, callback);
        } catch(Exception e) {
            e.printStackTrace();
            pendingCalls.remove(key);
            notifyFailed(key, ApiError.unknownError());
            if (callback != null) callback.onResult(null);
        }
    }

    protected boolean isPending(String key) {
        return pendingCalls.containsKey(key);
    }
}
