/*
 * Answers whether a tag text is the local legends hashtag, and reads a remote flag for that
 * feature.
 */
package com.ebay.app.config

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import java.util.Locale

open class DefaultHashtagConfig(
    private val remoteConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig(),
) {
    companion object {
        /**
         * Built lazily on first access, using the default remote config.
         */
        val instance: DefaultHashtagConfig by lazy { DefaultHashtagConfig() }

        private val localLegendsHashtags =
            setOf(
                "locallegends",
            )
    }

    /**
     * Case-insensitive match, so "LocalLegends" matches, but "#locallegends" or text with spaces
     * does not.
     */
    fun isLocalLegendsHashtag(text: String): Boolean = localLegendsHashtags.contains(text.lowercase(Locale.getDefault()))

    /**
     * false is the fallback value passed to the wrapper.
     */
    fun isLocalLegendsEnabled() = remoteConfig.getBoolean("bLocalLegends", false)
}
