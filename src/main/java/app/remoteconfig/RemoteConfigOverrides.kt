/*
 * Reads configuration values in a fixed order: first a per-key local override from the
 * CONFIG_OVERRIDES shared preferences, then the Remote Config value, then a caller fallback. The
 * boolean, string, remote-string and string-list getters record each key they read. loadRemoteKeys
 * adds every remote key to the same set.
 */
package app.remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigOverrides(private val remoteConfig: FirebaseRemoteConfig? = null) {

    private val overriddenKeys = HashSet<String>()

    private fun recordKey(key: String) {
        overriddenKeys.add(key)
    }

    fun getAbOverride(context: Context, key: String): String? {
        val prefs = context.applicationContext.getSharedPreferences("AB_OVERRIDES", Context.MODE_PRIVATE)
        return prefs.getString(key, null)
    }

    fun getBooleanValue(context: Context, key: String, fallback: Boolean = false): Boolean {
        recordKey(key)

        val overrideValue = getConfigOverride(context, key)
        if (overrideValue != null) {
            // Only the exact text "true" gives true. "TRUE" or "1" give false and never reach
            // remote config.
            return overrideValue == "true"
        }

        return remoteConfig?.getBoolean(key) ?: fallback
    }

    fun getConfigOverride(context: Context, key: String): String? {
        val prefs = context.applicationContext.getSharedPreferences("CONFIG_OVERRIDES", Context.MODE_PRIVATE)
        return prefs.getString(key, null)
    }

    fun getStringValue(context: Context, key: String, fallback: String = ""): String {
        recordKey(key)

        val overrideValue = getConfigOverride(context, key)
        if (overrideValue != null) {
            return overrideValue
        }

        // Blank remote values fall back to the default
        val remoteValue = remoteConfig?.getString(key)
        // For example, a remote value of "" or "  " with fallback "x" returns "x".
        return if (!remoteValue.isNullOrBlank()) remoteValue else fallback
    }

    /** The remote value alone, without overrides; null with no remote config instance. */
    fun getRemoteStringValue(context: Context, key: String): String? {
        recordKey(key)
        return remoteConfig?.getString(key)
    }

    fun getStringList(context: Context, key: String, fallback: String = ""): List<String> {
        val value = getStringValue(context, key, fallback)
        // Pieces are not trimmed, so "a, b" gives ["a", " b"]. An empty value gives a one-element
        // list holding an empty string.
        return value.split(",")
    }

    fun loadRemoteKeys() {
        // An empty prefix matches every key known to the remote instance.
        remoteConfig?.getKeysByPrefix("")?.forEach { overriddenKeys.add(it) }
    }

    companion object
}
