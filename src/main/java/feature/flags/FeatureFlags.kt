/*
 * Answers feature switches by reading named keys from the injected remote config overrides,
 * passing the stored context each time; no result is cached here, so each call reads again.
 */
package feature.flags

import android.content.Context
import app.remoteconfig.RemoteConfigOverrides

class FeatureFlags(
    private val context: Context,
    private val firebaseConfig: RemoteConfigOverrides,
) {
    fun isPaymentsEnabled(): Boolean =
        firebaseConfig.getBooleanValue(context, "bPaymentsEnabled")

    fun isMakeAnOfferEnabled(): Boolean =
        firebaseConfig.getBooleanValue(context, "bMakeAnOfferEnabled")

    fun isShippingEnabled(): Boolean =
        firebaseConfig.getBooleanValue(context, "bShippingEnabled")

    fun getTrustedMessageDomains(): List<String> =
        firebaseConfig.getStringList(context, "csvMessagesTrustedDomains")

    fun isNewRatingEnabled(): Boolean =
        firebaseConfig.getBooleanValue(context, "bNewRating")

    /**
     * Unlike the other flags, this reads a string, passes "true" as the third argument, and counts
     * only an exact "true" result as enabled.
     */
    fun isNewMessagingEnabled(): Boolean =
        firebaseConfig.getStringValue(context, "bNewMessagingEnabled", "true") == "true"

    fun isChannelBanEnabled(): Boolean =
        firebaseConfig.getBooleanValue(context, "bChannelBanEnabled")
}
