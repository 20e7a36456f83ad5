/*
 * Serves user profiles through UserProfileRepositoryAdapter and broadcasts loading, loaded and
 * failed events to repository listeners. getProfile and getCurrentUserProfile ask the adapter
 * directly, with no fetch. Loads go through fetchProfile, which keeps one list of waiting
 * callbacks per user id, so concurrent loads for that id share a single adapter request. The
 * current user's id comes from a lazily resolved LoginManager, and getInstance returns one
 * process-wide instance created under a lock.
 */
package com.ebay.app.common.repositories;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.LoginManager;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ResultCallback3;
import com.ebay.app.userAccount.models.UserProfile;

import logging.Logger;

import userprofile.ratings.model.UserProfileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

public class UserProfileRepository extends IdentityItemRepository<UserProfile> {
    private static final String LOG_TAG = Logger.forClass(UserProfileRepository.class);

    private final UserProfileRepositoryAdapter repositoryAdapter;
    private static UserProfileRepository instance;
    private static final Object instanceLock = new Object();

    private LoginManager accountManager;

    /**
     * Maps a user id to the callbacks waiting on its in-flight fetch; isPending reports the key's
     * presence, even with an empty list.
     */
    private final ConcurrentHashMap<String, List<ResultCallback3<UserProfile>>> pendingCallbacks = new ConcurrentHashMap<>();


    private LoginManager getAccountManager() {
        // lazily resolves the account manager when none was set
        if (this.accountManager == null) {
            this.accountManager = LoginManager.getInstance();
        }
        return accountManager;
    }

    /**
     * Null or empty ids skip the adapter and report a null profile under a null key. For a real
     * id, a call made while a fetch is pending only adds its callback. When the adapter answers, a
     * profile is broadcast as loaded or an error as failed, with neither if both are null. The
     * waiting list is then removed and every callback gets the profile or null.
     */
    private void fetchProfile(@Nullable String userId, ResultCallback3<UserProfile> callback){
        if (!TextUtils.isEmpty(userId)) {
            notifyLoading(userId);
            if (isPending(userId)) {
                addPendingCallback(userId, callback);
                return;
            } else {
                // Registering even a null callback creates the map entry, which marks the fetch as
                // pending for later calls.
                addPendingCallback(userId, callback);
            }
            repositoryAdapter.fetchUserProfile(userId, (userProfile, error) -> {
                if (userProfile != null) {
                    notifyLoaded(userId, userProfile);
                } else if (error != null) {
                    notifyFailed(userId, error);
                }
                List<ResultCallback3<UserProfile>> pending = removePendingCallbacks(userId);
                for (ResultCallback3<UserProfile> cb : pending) {
                    cb.onResult(userProfile);
                }
                // The adapter takes a Kotlin function, so the lambda must return Unit.
                return Unit.INSTANCE;
            });
        } else {
            notifyLoaded(null, null);
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    private List<ResultCallback3<UserProfile>> removePendingCallbacks(String userId) {
        return pendingCallbacks.remove(userId);
    }

    private void addPendingCallback(String userId, ResultCallback3<UserProfile> cb) {
        List<ResultCallback3<UserProfile>> list = pendingCallbacks.computeIfAbsent(userId, k -> new ArrayList<>());
        if (cb != null) {
            list.add(cb);
        }
    }

    public static String getUserIdFromAd(Ad ad) {
        return (ad != null) ? ad.getUserId() : null;
    }

    @NonNull
    public static UserProfileRepository getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new UserProfileRepository();
            }
        }
        return instance;
    }

    private UserProfileRepository() {
        // Passes no LoginManager, so getAccountManager resolves one on first use.
        this(null, new UserProfileRepositoryAdapter());
    }

    protected UserProfileRepository(LoginManager accountManager, UserProfileRepositoryAdapter repositoryAdapter) {
        super();
        this.accountManager = accountManager;
        this.repositoryAdapter = repositoryAdapter;
    }

    private String getCurrentUserId() {
        return getAccountManager().getUserId();
    }

    public UserProfile getCurrentUserProfile() {
        return getProfile(getCurrentUserId());
    }

    /**
     * Returns whatever the adapter holds for the id, without fetching or notifying listeners.
     */
    public UserProfile getProfile(@Nullable String userId) {
        if (userId == null) {
            return null;
        }
        return repositoryAdapter.getUserProfile(userId);
    }

    @Override
    protected UserProfile prepare(UserProfile userProfile) {
        return userProfile;
    }

    public void clearProfile(@Nullable String userId) {
        repositoryAdapter.getCachedProfile(userId);
    }

    @Override
    protected boolean isPending(String userId) {
        return pendingCallbacks.containsKey(userId);
    }

    public void refresh() {
        refreshWithCallback(null);
    }

    /**
     * Drops the cached profile of the current user first, so the fetch reaches the server.
     */
    public void refreshWithCallback(ResultCallback3<UserProfile> cb) {
        clearProfile(getCurrentUserId());
        fetchProfile(getCurrentUserId(), cb);
    }

    /**
     * An ad without a user id is reported as loaded with a null key and profile instead of being
     * fetched.
     */
    public void loadForAd(Ad ad) {
        if (ad.getUserId() == null) {
            notifyLoaded(ad.getUserId(), null);
        } else {
            loadForUser(getUserIdFromAd(ad));
        }
    }

    public void loadForUser(@Nullable String userId) {
        loadForUserWithCallback(userId, null);
    }

    public void loadForUserWithCallback(@Nullable String userId, ResultCallback3<UserProfile> cb) {
        fetchProfile(userId, cb);
    }

    public void setCurrentUserFlag(boolean marketingOptedIn) {
        // Changes the flag only on the item the adapter returns; a null item leaves nothing
        // changed.
        UserProfileItem item = repositoryAdapter.fetchRawProfile(getCurrentUserId());
        if (item != null) {
            item.setMarketingOptedIn(marketingOptedIn);
        }
    }
}
