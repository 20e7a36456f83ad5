/*
 * Builds the sponsored-ads settings when constructed, preferring a previously cached JSON file and
 * falling back to a bundled raw resource. At the same time it starts a background download whose
 * result, if it passes ProviderConfigValidator, only overwrites the cache file. This instance
 * never reads that download, so a newly fetched configuration takes effect only on a later
 * construction.
 */
package com.velderex.mad.configurations.loader

import android.content.Context
import android.util.Log
import app.config3.AdsConfigCache
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velderex.mad.R
import com.velderex.mad.api.ConfigRepository
import app.ads3.AppFileWriter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.remoteconfig.RemoteConfigOverrides
import app.model.settings.SponsoredAdsConfig

class ConfigurationLoader(val context: Context, private val firebaseConfigWrapper: RemoteConfigOverrides) {

    private val configRepository = ConfigRepository(context, firebaseConfigWrapper)
    private val scope = MainScope()
    private val json = Json { ignoreUnknownKeys = true }

    private var cachedConfig: JsonObject? = null

    var sponsoredAdsConfig: SponsoredAdsConfig? = null
        private set

    init {
        // Download the remote configuration and cache it once it passes validation
        scope.launch {
            // The downloaded value is saved only if isValid accepts it, so an invalid remote file
            // leaves any existing cache untouched.
            configRepository.getConfiguration().onSuccess {  sponsoredAdsConfig ->
                if  ( ProviderConfigValidator.isValid(sponsoredAdsConfig) ) {

                    AdsConfigCache.saveCachedConfig(context, Gson().toJson(sponsoredAdsConfig) )
                }
            }.onFailure {
                Log.e(TAG, "Failure downloading remote sponsored ads configuration file")
            }
        }

        // Prefer the cached configuration, fall back to the bundled default
        var configText = readCachedConfig().orEmpty()

        // A missing or empty cache file sends control to the bundled default.
        if ( configText.isNotEmpty() ) {
            try {
                // If this parse fails, cachedConfig stays null, but configText is still handed to
                // Gson below.
                cachedConfig = JsonParser.parseString(configText).asJsonObject
            } catch (ex: Exception) {
                Log.e(TAG, "An error occurred reading ads_cached_configuration.json", ex)
            }
        } else {
            configText = readDefaultConfig()
            try {
                // The cast throws ClassCastException when the text is valid JSON but not an
                // object, and the catch handles that too.
                cachedConfig = JsonParser.parseString(configText) as JsonObject
            } catch (ex: Exception) {
                Log.e(TAG, "An error occurred reading R.raw.sponsored_ads_default_config", ex)
            }
        }
        // This parses whichever text was chosen above, cached or default, independently of the
        // cachedConfig result; on failure the property stays null.
        sponsoredAdsConfig = try {
            Gson().fromJson(configText, SponsoredAdsConfig::class.java)
        } catch (exception: Exception) {
            Log.e(TAG, "An error occurred reading sponsoredAdsConfig", exception)
            null
        }
    }

    private fun readCachedConfig(): String? {
        // This returns null when nothing is stored, and the caller maps null to an empty string.
        return AppFileWriter.readFile(context, "ads_cached_configuration.json")
    }

    private fun readDefaultConfig(): String {

        // It returns an empty string on any read error, so construction continues instead of
        // throwing.
        return try {
            context.resources
                .openRawResource(R.raw.sponsored_ads_default_config)
                .bufferedReader()
                .use { it.readText() }
        } catch (exception: Exception) {
            Log.e("LoadLocalConfig", "An error occurred reading R.raw.sponsored_ads_default_config", exception)
            ""
        }
    }

    companion object {
        /**
         * Log entries are tagged with AdsConfigCache's simple class name; it is nullable because
         * simpleName can be null.
         */
        val TAG: String? = AdsConfigCache::class.simpleName
    }
}
