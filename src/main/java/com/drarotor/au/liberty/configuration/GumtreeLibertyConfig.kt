/*
 * Reads and writes the ad SDK's switches in app preferences, and a lazily built shared instance is
 * available through getInstance. Each check looks up its key with the given Context on every call,
 * so no value is cached here. isLibertyEnabled and shouldUseLiberty compute the same result.
 */
package com.drarotor.au.liberty.configuration

import adconfig.LibertyAdConfig
import android.content.Context
import prefs.AppPreferences

class GumtreeLibertyConfig(private val ebayPrefs: AppPreferences = AppPreferences()) {
    companion object {
        private val instance by lazy { GumtreeLibertyConfig() }

        fun getInstance() = instance
    }

    private fun isLibertyTestMode(context: Context): Boolean {
        return ebayPrefs.getBoolean(
            context,
            "libertyTestMode",
            false
        )
    }

    private fun isLibertyDisabled(context: Context): Boolean {
        return ebayPrefs.getBoolean(
            context,
            "disableLiberty",
            false
        )
    }

    fun getDefaultConfigs(): List<LibertyAdConfig> {
        return LibertyAdConfig.defaultConfigs()
    }

    // Liberty is only off when test mode and the disable flag are both set.
    fun isLibertyEnabled(context: Context) = !isLibertyTestMode(context) || !isLibertyDisabled(context)

    /**
     * True only when the stored source is exactly Local_Default, and a missing key reads as
     * Production, which gives false.
     */
    fun isLocalConfigSource(context: Context): Boolean {
        return ebayPrefs.getString(
            context,
            "libertyConfigurationSource",
            "Production"
        ) == "Local_Default"
    }

    fun isForceBackfill(context: Context): Boolean {
        return ebayPrefs.getBoolean(
            context,
            "libertyForceBackfill"
        )
    }

    /**
     * Returns false only when both the test-mode flag and the disable flag are true, the same as
     * isLibertyEnabled.
     */
    fun shouldUseLiberty(context: Context): Boolean =
        !isLibertyTestMode(context) || !isLibertyDisabled(context)

    fun setTestVariation(context: Context, testVariation: String) {
        ebayPrefs.putString(
            context,
            "libertyTestVariation",
            testVariation
        )
    }

}
