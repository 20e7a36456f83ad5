/*
 * Recognises the local-legends hashtag text and reads a remote flag that tells whether that
 * feature is on.
 */
package com.velderex.config.ad.hashtag

import android.content.Context
import com.velderex.remoteconfig.FirebaseConfig
import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import java.util.Locale

open class DefaultHashtagConfig(
    private val remoteConfig: FirebaseConfig = FirebaseRemoteConfigManager.getInstance().config
) {
    companion object {
        val instance by lazy { DefaultHashtagConfig() }

        private val localLegendsTags = setOf("locallegends")
    }

    /**
     * Lowercases with the default locale, so "LocalLegends" matches; the set holds only
     * "locallegends".
     */
    fun isLocalLegends(text: String) = localLegendsTags.contains(text.lowercase(Locale.getDefault()))
    /**
     * Passes false as the default for the "bLocalLegends" key.
     */
    fun isLocalLegendsEnabled(context: Context) = remoteConfig.getBoolean(context, "bLocalLegends", false)
}
