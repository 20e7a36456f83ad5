package remoteconfig

import android.content.Context
import app.remoteconfig.RemoteConfigOverrides

/**
 * The payments checkout's remote-config values (the card SDK's client key, the checkout and stored-card switches),
 * read through the app's override store like the other flags.
 */
class RemoteConfig(
    private val context: Context,
    private val firebaseConfig: RemoteConfigOverrides,
) {
    fun getClientKey(isProduction: Boolean): String =
        firebaseConfig.getStringValue(context, if (isProduction) "sPaymentsClientKey" else "sPaymentsClientKeyTest")

    fun isCheckoutEnabled(): Boolean = firebaseConfig.getBooleanValue(context, "bPaymentsCheckoutEnabled")

    fun isStoredCardsEnabled(): Boolean = firebaseConfig.getBooleanValue(context, "bPaymentsStoredCardsEnabled")

    fun isShippingEnabled(): Boolean = firebaseConfig.getBooleanValue(context, "bShippingEnabled")
}
