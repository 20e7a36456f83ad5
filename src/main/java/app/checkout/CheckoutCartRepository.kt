package app.checkout

import android.app.Application
import app.remoteconfig.RemoteConfigOverrides

/**
 * Remote-config flags of the car-selling offer banners shown around checkout and my ads: the
 * primary (instant cash offer) and the secondary (fast cash offer) banner. Read on every call.
 */
class CheckoutCartRepository(
    private val application: Application,
    private val remoteConfig: RemoteConfigOverrides,
) {
    fun isPrimaryOfferEnabled(): Boolean = remoteConfig.getBooleanValue(application, "bInstantCashOfferEnabled")

    fun isSecondaryOfferEnabled(): Boolean = remoteConfig.getBooleanValue(application, "bFastCashOfferEnabled")
}
