/*
 * Keeps one lazily created manager that sets the fetch interval on Firebase Remote Config, fetches
 * values and activates them through FirebaseConfig once a fetch succeeds. initialize stores the
 * mode flags and takes one of two paths. Normally it calls fetchRemote, then fetchInBackground,
 * then onFetchComplete and activateFetched. In test mode it activates straight away without
 * touching Firebase. prevLoadSuccess and loading carry over between calls: the first picks the
 * interval for the next initialize, and the second blocks a new fetch while one is still running.
 */
package com.velderex.remoteconfig

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class FirebaseRemoteConfigManager private constructor() {

    interface LoadedCallback

    private var prevLoadSuccess: Boolean = true
    private var loading = false

    // for testing
    private var isTest: Boolean = false
    private var isDebugMode = false
    private var isNewAppVersion = false

    companion object {

        /**
         * lazy in its default synchronized mode creates the instance once, on the first
         * getInstance call.
         */
        private val instance = lazy { FirebaseRemoteConfigManager() }

        fun getInstance(): FirebaseRemoteConfigManager {
            return instance.value
        }
    }

    fun initialize(loadedCallback: LoadedCallback, isTest: Boolean, isDebugMode: Boolean, isNewAppVersion: Boolean) {

        this.isTest = isTest
        this.isDebugMode = isDebugMode
        this.isNewAppVersion = isNewAppVersion

        if (!isTest) {

            Log.d("FbRemoteFetchNew", "isDebug: $isDebugMode, isNewAppVersion: $isNewAppVersion, prevLoadSuccess: $prevLoadSuccess")

            val fbInstance: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val builder = FirebaseRemoteConfigSettings.Builder()
            fetchRemote(fbInstance, builder, isDebugMode || isNewAppVersion)
        } else {
            activateFetched()
        }
    }

    /**
     * Builds a new wrapper on every read, and in test mode wraps null instead of the Firebase
     * instance.
     */
    val config: FirebaseConfig
        get() = if (!isTest) FirebaseConfig(FirebaseRemoteConfig.getInstance()) else FirebaseConfig(null)

    private fun fetchRemote(fbInstance: FirebaseRemoteConfig, builder: FirebaseRemoteConfigSettings.Builder, isNeedToBeReadFromServer: Boolean) {
        val second = 3600L
        // A forced read or a failed previous load uses a zero cache expiration.
        var cacheExpireTime: Long = 0
        // Worked example: when the read is not forced and the last fetch succeeded, the interval
        // is 3600. When the read is forced or the last fetch did not succeed, it stays 0.
        if (!isNeedToBeReadFromServer) {
            if (prevLoadSuccess) {
                cacheExpireTime = second
            }
        }

        Log.d("FbRemoteFetchNew", "Fetching from remote, cacheExpireTime: $cacheExpireTime")

        fbInstance.setConfigSettingsAsync(builder.setMinimumFetchIntervalInSeconds(cacheExpireTime).build())


        Log.d("FbRemoteFetchNew", "isLoading: $loading")
        // While a fetch is in flight, the new interval is still applied but no second fetch
        // starts.
        if (!loading) {
            fetchInBackground(fbInstance)
        }
    }

    private fun fetchInBackground(fbInstance: FirebaseRemoteConfig) {
        // Cleared before fetching and set again only by activateFetched, so a failed fetch leaves
        // it false and makes the next initialize use a zero interval.
        prevLoadSuccess = false
        loading = true

        fbInstance.fetch().addOnCompleteListener { task ->
            onFetchComplete(task)
        }
    }

    private fun onFetchComplete(task: Task<*>) {
        if (task.isSuccessful) {
            activateFetched()
        }
        // Reset whether or not the task succeeded, so a later initialize can start a fetch again.
        loading = false
        Log.d("FbRemoteFetchNew", "Load complete, isLoading: $loading, prevLoadSuccess: $prevLoadSuccess")
    }

    private fun activateFetched() {
        config.activate()
        prevLoadSuccess = true
    }
}
