/*
 * Reads app configuration from Firebase Remote Config, letting values saved in local shared
 * preferences override remote ones. Each typed getter records its key in a process-wide set, then
 * resolves the override first, the remote value second and the caller's default last. A/B values
 * are read under a fixed prefix from a separate override store. A replaying subject tells callers
 * whether the remote load has finished and whether it succeeded.
 */
package com.ebay.app.abTesting.firebase

import android.content.Context
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.HashSet
import java.util.SortedSet

class FirebaseConfigWrapper(private val firebaseRemoteConfig: FirebaseRemoteConfig?) {

    init {
        refreshAppConfigKeys()
    }

    private val onFirebaseLoaded: BehaviorSubject<Boolean> = BehaviorSubject.create()

    companion object {
        const val AB_PREFIX = "ab_android_"
        // Shared by all instances; it holds the remote keys plus every key read through a getter,
        // so the listing also shows keys that are absent remotely.
        val appConfigKeys = HashSet<String>()
    }

    private fun getConfigOverride(key: String) =
        AppInstance2.getInstance().getSharedPreferences(AppSettings.CONFIG_OVERRIDES_PREFS, Context.MODE_PRIVATE).getString(key, null)

    private fun refreshAppConfigKeys() {
        firebaseRemoteConfig?.getKeysByPrefix("")?.forEach { appConfigKeys.add(it) }
    }

    private fun updateConfigKeys(key: String) = appConfigKeys.add(key)

    fun getAbConfig(key: String) = firebaseRemoteConfig?.getString("$AB_PREFIX$key")

    fun getAbConfigOverride(key: String) =
        AppInstance2.getInstance().getSharedPreferences(AppSettings.AB_OVERRIDES_PREFS, Context.MODE_PRIVATE).getString(key, null)

    fun getAbKeysByPrefix(key: String) = firebaseRemoteConfig?.getKeysByPrefix("$AB_PREFIX$key")

    fun getAppConfigKeys(): SortedSet<String> {
        refreshAppConfigKeys()
        // Skips A/B test keys and platform-specific config keys
        return appConfigKeys.filter {
            "((ab|config)_(android))|ios".toRegex().containsMatchIn(it).not()
        }.toSortedSet()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        updateConfigKeys(key)
        return when (val override = getConfigOverride(key)) {
            null -> firebaseRemoteConfig?.getBoolean(key) ?: default
            else -> override == "true"
        }
    }

    fun getInt(key: String, default: Int = 0): Int {
        updateConfigKeys(key)
        return when (val override = getConfigOverride(key)) {
            null -> try {
                // Goes through getString, so a blank remote value becomes the default's text, and
                // unparsable text such as "abc" returns the default.
                getString(key, default.toString()).toInt()
            } catch (e: NumberFormatException) {
                default
            }
            else -> override.toIntOrNull() ?: default
        }
    }

    fun getLong(key: String, default: Long = 0): Long {
        updateConfigKeys(key)
        return when (val override = getConfigOverride(key)) {
            null -> firebaseRemoteConfig?.getLong(key) ?: default
            else -> override.toLongOrNull() ?: default
        }
    }

    fun getString(key: String, default: String = ""): String {
        updateConfigKeys(key)
        // An override wins even when it is empty; a blank remote value falls back to the default,
        // so remote "  " with default "x" gives "x".
        return getConfigOverride(key)
            ?: firebaseRemoteConfig?.getString(key)?.takeIf { it.isNotBlank() }
                ?: default
    }

    fun getStringCsvAsList(key: String, default: String = ""): List<String> {
        return AppFormatUtils.convertCsvToList(getString(key, default))
    }

    fun getStringCsvAsSet(key: String, default: String = ""): Set<String> {
        return AppFormatUtils.convertCsvToSet(getString(key, default))
    }

    fun getStringForDisplay(key: String, default: String = ""): String {
        // Turns the two-character sequence backslash-n into a real line break.
        return getString(key, default).replace("\\n", "\n")
    }

    fun <T : Any> getStringJsonAsObject(key: String, classOfT: Class<T>): T? {
        val jsonString = getString(key)
        // An empty result, including a blank remote value with the empty default, returns null
        // without parsing.
        if (jsonString.isNotEmpty().not()) return null

        return try {
            Gson().fromJson(
                jsonString,
                classOfT
            )
        } catch (ex: JsonSyntaxException) {
            null
        }
    }

    /**
     * True after any notify, whether the load succeeded or not.
     */
    fun hasFirebaseLoaded() = onFirebaseLoaded.hasValue()

    /**
     * Late subscribers receive the last reported result at once.
     */
    fun listenForFirebaseConfigLoad(): Observable<Boolean> = onFirebaseLoaded

    fun notifyFirebaseLoaded(loadSuccess: Boolean) = onFirebaseLoaded.onNext(loadSuccess)
}
