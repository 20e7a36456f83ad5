/*
 * Reads and writes string values in three private SharedPreferences stores on the app instance:
 * Firebase test overrides, debug settings, and test-id overrides. Override values are JSON that
 * Gson parses into FirebaseTestConfig. findActiveTestGroup combines a key with each group name to
 * find the first group whose stored config is not OFF. setOverrideResolvingLabel turns shorthand
 * labels into canned JSON before storing. Every write uses apply(), which updates the in-memory
 * copy at once, so a getter called right after a setter sees the new value.
 */
package app.debug

import android.content.Context
import logging.Logger
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velderex.config.abtesting.FirebaseTestId

/**
 * Serves as an interface to easily query or modify debug various debug settings
 */
object FirebaseTestOverrides {
    private val LOG_TAG = "DebugPreferenceUtils"
    private const val OFF_JSON = "{status:\"off\", abLabel:\"Fireabase_Off\"}"
    private const val ON_TESTING_JSON = "{status:\"onTesting\", abLabel:\"Firebase_OnTesting\"}"
    private const val ON_JSON = "{status:\"on\", abLabel:\"Firebase_On\"}"

    @JvmStatic
    fun removeOverride(key: String) {
        // Removing a key that is not present leaves the store unchanged.
        val settings = AppInstance2.getInstance().getSharedPreferences(AppSettings.FIREBASE_OVERRIDE_PREFS, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.remove(key)
        editor.apply()
    }

    @JvmStatic
    fun removeSetting(key: String) {
        val settings = AppInstance2.getInstance().getSharedPreferences(AppSettings.DEBUG_SETTINGS_PREFS, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.remove(key)
        editor.apply()
    }

    @JvmStatic
    fun removeTestIdOverride(key: String) {
        val settings = AppInstance2.getInstance().getSharedPreferences("FirebaseAbTestIdOverride", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.remove(key)
        editor.apply()
    }

    @JvmStatic
    fun getOverride(key: String): String? {
        val prefs = AppInstance2.getInstance()
            .getSharedPreferences(AppSettings.FIREBASE_OVERRIDE_PREFS, Context.MODE_PRIVATE)
        // The null default makes a missing key come back as null rather than as an empty string.
        return prefs.getString(key, null)
    }

    @JvmStatic
    fun getSetting(key: String): String? {
        val prefs = AppInstance2.getInstance()
            .getSharedPreferences(AppSettings.DEBUG_SETTINGS_PREFS, Context.MODE_PRIVATE)
        return prefs.getString(key, null)
    }

    @JvmStatic
    fun getTestConfigOverride(key: String): FirebaseTestConfig? {
        // When no override exists, json is null, and Gson.fromJson returns null for null input, so
        // the method returns null without throwing.
        val json = getOverride(key)
        return try {
            val gson = Gson()
            gson.fromJson(json, FirebaseTestConfig::class.java)
        } catch (e: JsonSyntaxException) {
            Logger.warn(LOG_TAG, "Could not parse firebase test config override")
            null
        }
    }

    /**
     * Example: key "search" with groups ["A", "B"] reads "search_a" and then "search_b", and
     * returns "A" in its original case if that entry parses and its status is not OFF.
     */
    @JvmStatic
    fun findActiveTestGroup(key: String, testGroups: Array<String>?): String? {
        if (testGroups != null) {
            for (group in testGroups) {
                val lowerGroup = group.lowercase()
                val json = getOverride("${key}_$lowerGroup")
                try {
                    val gson = Gson()
                    val testConfig = gson.fromJson(json, FirebaseTestConfig::class.java)
                    // A missing entry parses to null, so it is skipped the same way as an OFF
                    // entry.
                    if (testConfig != null && testConfig.status !== FirebaseTestConfig.TestStatus.OFF) {
                        return group
                    }
                    // group is off - move to next potential group
                } catch (e: JsonSyntaxException) {
                    // A malformed entry is logged and the loop goes on to the next group.
                    Logger.warn(LOG_TAG, "Could not parse firebase test config override")
                }
            }
        }
        // Reached when testGroups is null or empty, or when no group has an active config.
        return null
    }

    @JvmStatic
    fun setOverride(key: String, value: String?) {
        val settings = AppInstance2.getInstance().getSharedPreferences(AppSettings.FIREBASE_OVERRIDE_PREFS, Context.MODE_PRIVATE)
        val editor = settings.edit()
        // Passing a null value removes the key, which SharedPreferences treats the same as
        // remove().
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun setSetting(key: String, value: String?) {
        val settings = AppInstance2.getInstance().getSharedPreferences(AppSettings.DEBUG_SETTINGS_PREFS, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun setOverrideResolvingLabel(key: String, value: String?) {
        val settings = AppInstance2.getInstance().getSharedPreferences(AppSettings.FIREBASE_OVERRIDE_PREFS, Context.MODE_PRIVATE)
        val editor = settings.edit()

        var resolvedValue = value
        if (value != null) {
            // The checks use substrings and run in order, so "@onTesting" must be tested before
            // "@on", which it contains; for example "x@onTesting" stores ON_TESTING_JSON.
            resolvedValue = when {
                value.contains("@off") -> {
                    OFF_JSON
                }
                value.contains("@onTesting") -> {
                    ON_TESTING_JSON
                }
                value.contains("@on") -> {
                    ON_JSON
                }
                else -> {
                    // Any other value is stored as given, so it must already be config JSON for
                    // the getters to parse it.
                    value
                }
            }
        }
        editor.putString(key, resolvedValue)
        editor.apply()
    }

    @JvmStatic
    fun setTestIdOverride(key: String, value: String?) {
        val settings = AppInstance2.getInstance().getSharedPreferences("FirebaseAbTestIdOverride", Context.MODE_PRIVATE)
        val editor = settings.edit()
        // A null value stores FirebaseTestId.EMPTY.value instead of removing the key; only
        // removeTestIdOverride deletes the entry.
        editor.putString(key, value ?: FirebaseTestId.EMPTY.value)
        editor.apply()
    }
}
