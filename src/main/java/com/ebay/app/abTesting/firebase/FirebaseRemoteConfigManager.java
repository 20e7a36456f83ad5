/*
 * Statically holds one lazily created FirebaseConfigWrapper and runs a single remote config fetch
 * and activate per process. initializeFirebase acts only on its first call: it creates the
 * wrapper, then either fetches with a one-hour minimum interval or, when remote config is
 * disabled, reports the load at once. A successful load runs the one-shot callback, emits
 * ConfigLoadedEvent, completes the subject and tells the wrapper true. A failed fetch only tells
 * the wrapper false. sPreviousLoadSuccess is cleared before each fetch and set again on success,
 * and it decides whether the next fetch may use the cache.
 */
package com.ebay.app.abTesting.firebase;

import android.util.Log;

import com.ebay.app.common.startup.StartupEvent;
import com.ebay.app.common.utils.AppSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemoteConfigManager {
    private static FirebaseConfigWrapper sInstance;
    private static FirebaseLoadedCallback sLoadedCallback;
    private static boolean sInitialized = false;
    private static boolean sPreviousLoadSuccess = true;
    /**
     * Late subscribers to a completed PublishSubject get only the completion, not the event;
     * isConfigLoadComplete reads that completed state.
     */
    private static PublishSubject<StartupEvent.ConfigLoadedEvent> publishSubject = PublishSubject.create();

    private FirebaseRemoteConfigManager() {
        // Private constructor
    }

    private static void fetchFirebaseConfig(FirebaseRemoteConfig remoteConfig) {
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1))
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        // The cache expiry is computed here and passed straight to fetch.
        loadFirebaseConfig(remoteConfig, getCacheExpirationTime());
    }

    private static long getCacheExpirationTime() {
        boolean isNewAppVersion = AppSettings.getInstance().isNewAppVersion();
        Log.d("FbRemoteFetchOld", "isDebug: false, isNewAppVersion: " + isNewAppVersion + ", prevLoadSuccess: " + sPreviousLoadSuccess);

        // Use the cache only when the app version is unchanged and the previous load succeeded
        if (!isNewAppVersion && sPreviousLoadSuccess) {
            return TimeUnit.HOURS.toSeconds(1);
        }

        // Load fresh
        return 0;
    }

    public static FirebaseConfigWrapper getConfig() {
        if (sInstance == null) {
            if(!AppSettings.getInstance().isRemoteConfigDisabled()) {
                sInstance = new FirebaseConfigWrapper(FirebaseRemoteConfig.getInstance());
            } else {
                // With remote config disabled the wrapper is built around null instead of the
                // Firebase instance.
                sInstance = new FirebaseConfigWrapper(null);
            }
        }

        return sInstance;
    }

    public static io.reactivex.Observable<StartupEvent.ConfigLoadedEvent> getConfigLoaded(){
        return publishSubject;
    }

    public static void initializeFirebase(FirebaseLoadedCallback loadedCallback) {
        // Later calls are ignored entirely, including the callback they pass.
        if (!sInitialized) {
            sInitialized = true;
            sLoadedCallback = loadedCallback;
            // Creates the wrapper before fetching so the load and error handlers have an instance
            // to notify.
            FirebaseRemoteConfigManager.getConfig();

            if(!AppSettings.getInstance().isRemoteConfigDisabled()) {
                fetchFirebaseConfig(FirebaseRemoteConfig.getInstance());
            } else {
                onFirebaseConfigLoaded();
            }
        }
    }

    public static Boolean isConfigLoadComplete() {
        return publishSubject.hasComplete();
    }

    private static void loadFirebaseConfig(final FirebaseRemoteConfig remoteConfig, long cacheExpirationTime) {
        // Cleared before fetching and left false if the fetch fails, so the next expiry
        // computation returns 0.
        sPreviousLoadSuccess = false;
        Log.d("FbRemoteFetchOld", "Fetching from remote, cacheExpireTime: " + cacheExpirationTime );
        remoteConfig.fetch(cacheExpirationTime)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Load is reported only after activate finishes; the listener fires
                        // whether or not activation succeeds.
                        remoteConfig.activate()
                                .addOnCompleteListener(activateTask -> onFirebaseConfigLoaded());
                    } else {
                        onFirebaseConfigError();
                    }

                    Log.d("FbRemoteFetchOld", "Load complete, prevLoadSuccess: " + sPreviousLoadSuccess);
                });
    }

    private static void onFirebaseConfigError() {
        if (sInstance != null) {
            sInstance.notifyFirebaseLoaded(false);
        }
    }

    private static void onFirebaseConfigLoaded() {
        if (sLoadedCallback != null) {
            sLoadedCallback.onLoaded();
            // Cleared so the callback runs at most once.
            sLoadedCallback = null;
        }
        publishSubject.onNext(StartupEvent.ConfigLoadedEvent.INSTANCE);
        // After completion, any further onNext is dropped, so a repeated load does not emit again.
        publishSubject.onComplete();

        if (sInstance != null) {
            sInstance.notifyFirebaseLoaded(true);
        }

        sPreviousLoadSuccess = true;
    }

    public interface FirebaseLoadedCallback {
        void onLoaded();
    }

}
