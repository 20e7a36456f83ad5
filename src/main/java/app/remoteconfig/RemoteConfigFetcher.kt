/*
 * Keeps one shared fetcher that loads Firebase Remote Config and hands out RemoteConfigOverrides
 * readers. initialize stores the mode flags. In test mode it applies overrides at once; otherwise
 * it sets a minimum fetch interval and starts fetchAndActivate, unless a fetch is already running.
 * The loading and prevLoadSuccess flags are shared between the start of a fetch and its completion
 * listener. The listener always clears loading, and only on success loads the remote keys and
 * marks the load as good.
 */
package app.remoteconfig

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigFetcher private constructor() {
    private var testMode = false
    private var debugBuild = false
    private var newAppVersion = false
    /**
     * Starts true, so the first unforced fetch may use the cache. It is set false at each fetch
     * start and set back to true only after a successful one, so a failed load makes the next
     * fetch skip the cache.
     */
    private var prevLoadSuccess = true
    /**
     * Set while fetchAndActivate is pending. A second initialize during that time still updates
     * the fetch settings but starts no new fetch.
     */
    private var loading = false

    interface LoadedCallback

    private fun fetchRemoteConfig(fbInstance: FirebaseRemoteConfig, configBuilder: FirebaseRemoteConfigSettings.Builder, forceRefresh: Boolean) {
        // Cached values are only reused when no refresh is forced and the previous load succeeded
        val cacheExpireTime = if (!forceRefresh && prevLoadSuccess) 3600L else 0L
        Log.d("FbRemoteFetchNew", "Fetching from remote, cacheExpireTime: $cacheExpireTime")

        // For example, a release build of an unchanged version after a good load gets 3600
        // seconds. A debug build, a new app version or a failed last load gets 0.
        fbInstance.setConfigSettingsAsync(configBuilder.setMinimumFetchIntervalInSeconds(cacheExpireTime).build())

        Log.d("FbRemoteFetchNew", "isLoading: $loading")
        if (!loading) {
            startFetch(fbInstance)
        }
    }

    private fun startFetch(fbInstance: FirebaseRemoteConfig) {
        prevLoadSuccess = false
        loading = true

        fbInstance.fetchAndActivate().addOnCompleteListener { task ->
            onFetchComplete(this, task)
        }
    }

    private fun applyFetchedOverrides() {
        getOverrides().loadRemoteKeys()
        prevLoadSuccess = true
    }

    /** Property form of [getOverrides], as several callers read it. */
    val overrides: RemoteConfigOverrides
        @JvmName("getOverridesValue") get() = getOverrides()

    /**
     * Builds a new reader on each call. In test mode it has no remote instance, so reads fall back
     * to local overrides and caller defaults.
     */
    fun getOverrides(): RemoteConfigOverrides {
        return if (testMode) {
            RemoteConfigOverrides(null)
        } else {
            RemoteConfigOverrides(FirebaseRemoteConfig.getInstance())
        }
    }

    fun initialize(
        loadedCallback: LoadedCallback?,
        isTestParam: Boolean,
        isDebugBuildParam: Boolean,
        isNewAppVersionParam: Boolean
    ) {
        testMode = isTestParam
        debugBuild = isDebugBuildParam
        newAppVersion = isNewAppVersionParam

        if (isTestParam) {
            applyFetchedOverrides()
        } else {
            Log.d("FbRemoteFetchNew", "isDebug: $debugBuild, isNewAppVersion: $newAppVersion, prevLoadSuccess: $prevLoadSuccess")
            val fbInstance = FirebaseRemoteConfig.getInstance()
            fetchRemoteConfig(fbInstance, FirebaseRemoteConfigSettings.Builder(), debugBuild || newAppVersion)
        }
    }

    companion object {
        val instanceLazy: Lazy<RemoteConfigFetcher> = lazy { RemoteConfigFetcher() }

        @JvmStatic
        val instance: RemoteConfigFetcher
            get() = instanceLazy.value

        /** Function form of [instance], as most Kotlin callers ask for it. */
        @JvmName("getInstanceFn")
        fun getInstance(): RemoteConfigFetcher = instance

        private fun onFetchComplete(fetcher: RemoteConfigFetcher, task: Task<*>) {
            if (task.isSuccessful) {
                fetcher.applyFetchedOverrides()
            }

            // Cleared whether or not the task succeeded, so a later initialize can start a new
            // fetch.
            fetcher.loading = false
            Log.d("FbRemoteFetchNew", "Load complete, isLoading: false, prevLoadSuccess: ${fetcher.prevLoadSuccess}")
        }
    }
}
