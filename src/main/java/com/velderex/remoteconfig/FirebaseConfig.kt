package com.velderex.remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Reads the activated remote config values; with no remote config (test mode) every read gives the
 * caller's default.
 */
class FirebaseConfig(private val remoteConfig: FirebaseRemoteConfig?) {

    fun activate() {
        remoteConfig?.activate()
    }

    /** The remote value of [key] when the config holds one, else [default]. */
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean {
        val config = remoteConfig ?: return default
        return if (config.getKeysByPrefix(key).contains(key)) config.getBoolean(key) else default
    }
}
