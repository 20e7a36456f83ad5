package com.fenlelia.got.adnetwork.api

import android.util.Log
import com.fenlelia.got.utils.logging.Logger
import com.google.gson.JsonObject
import json.getOrNull
import java.util.Locale

/**
 * Base class to parse sponsored ads configurations. Each "Afsh" supported ad network should
 * have its own subclass implementing the parsing logic that is appropriate for the provided
 * config values.
 */
abstract class AbstractConfigurationParser(private val isDebug: Boolean) {

    /**
     * Parses the configuration JsonObject and builds out a map of
     * [AdConfiguration] subclass instances using the [parseConfiguration] method
     *
     * @param configJson the JsonObject holding the configuration to parse
     * @return a map of configuration ids to [AdConfiguration]
     */
    fun parseConfigurations(configJson: JsonObject): Map<String, AdConfiguration> {
        val result = mutableMapOf<String, AdConfiguration>()
        val sponsoredAdsSettingsArray = configJson.getOrNull("sponsoredAdSettings")

        // If `sponsoredAdSettings` is absent or not an array, the result is an empty map.
        if (sponsoredAdsSettingsArray?.isJsonArray == true) {
            for (element in sponsoredAdsSettingsArray.asJsonArray) {
                val settingsJsonObject = element.asJsonObject
                // Entries that fail validation are skipped here; validate logs the reason.
                if (validate(settingsJsonObject)) {
                    val settingsNode = settingsJsonObject.asJsonObject.getOrNull("settings")
                    if (settingsNode == null) {
                        Logger.logMessage("Configuration missing `settings`")
                        continue
                    }
                    // Only ConfigurationParsingException is caught, so one bad entry is dropped
                    // and the rest still parse. Any other exception leaves this method.
                    try {
                        val configurationId = settingsJsonObject.getOrNull("settingsId")?.asString
                        if (configurationId != null) {
                            Logger.logDebug(TAG, "Parsing configuration with Id: $configurationId")
                            // When two entries share a settingsId, the later one replaces the
                            // earlier one.
                            result[configurationId] = parseConfiguration(configurationId, settingsNode.asJsonObject)
                        } else {
                            Logger.logError(TAG, "Configuration has no settings id")
                        }
                    } catch (ex: ConfigurationParsingException) {
                        Logger.logException(TAG, "Unable to process sponsored configuration", ex)
                        Logger.recordException(TAG, "Unable to process sponsored configuration:\n $element", ex)
                        // This logcat output is added on top of Logger only in debug builds.
                        if (isDebug) {
                            Log.d("AbstractParser", ex.message, ex)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * @param configurationId the id for the configuration JsonObject
     * @param jsonObject the JsonObject holding the configuration settings to parse
     * @return a [AdConfiguration] instance holding the parsed configuration
     */
    abstract fun parseConfiguration(configurationId: String, jsonObject: JsonObject): AdConfiguration

    /**
     * @param settingsJsonObject The JsonObject to be validated
     * @return true if the JsonObject contains a settingsId and the type matches the provider type
     * false otherwise
     */
    protected open fun validate(settingsJsonObject: JsonObject): Boolean {
        val hasSettingsId = settingsJsonObject.has("settingsId")
        val hasMatchingType = getNetworkType() == settingsJsonObject.getOrNull("type")?.asString
        // Only one error is logged per entry. A missing settingsId is reported ahead of a type
        // mismatch.
        return when {
            !hasSettingsId -> {
                Logger.logError(TAG, "Configuration is invalid: missing `settingsId`")
                false
            }

            !hasMatchingType -> {
                Logger.logError(
                    TAG,
                    "Configuration is invalid: invalid network type. Expected: `${getNetworkType()}`, Actual `${settingsJsonObject.getOrNull("type")?.asString}`"
                )
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * This is compared exactly, case included, with each entry's "type" string.
     */
    abstract fun getNetworkType(): String

    /**
     * Attempts to parse a `loadBefore` property, defaults to 0 if not present
     *
     * @param settingsJson the JsonObject holding the configuration settings
     * @return the parsed `loadBefore` property, or 0 if it is not present in the
     * configuration
     */
    protected fun parseLoadBefore(settingsJson: JsonObject): Int {
        // An absent `loadBefore` falls back to 0, so callers always get a number.
        var loadBefore: Int? = settingsJson.getOrNull("loadBefore")?.asInt
        if (loadBefore == null) {
            loadBefore = 0
            Logger.logWarning(TAG, "Configuration missing `loadBefore`")
            Logger.logDebug(TAG, "Configuration field `loadBefore` assigned to fallback value $loadBefore")
        }
        return loadBefore
    }

    /**
     * Attempts to parse a `locale` property
     *
     * @param settingsJson the JsonObject holding the configuration settings
     * @return the parsed `locale` property, or `null` if it is not present in the
     * configuration
     */
    protected fun parseLocale(settingsJson: JsonObject): Locale? {
        // The whole string becomes the language part of the Locale. No country or variant is split
        // out of it.
        val locale = settingsJson.getOrNull("locale")?.asString?.let {
            Locale(it)
        }
        if (locale == null) {
            Logger.logWarning(TAG, "Configuration missing `locale`")
        }
        return locale
    }

    companion object {
        /**
         * Protected, so subclasses log under this same tag.
         */
        protected const val TAG = "AbstractConfigurationParser"
    }

    /**
     * Thrown from parseConfiguration, this drops only the failing entry (see the catch in
     * parseConfigurations).
     */
    class ConfigurationParsingException(message: String) : Exception(message)
}
