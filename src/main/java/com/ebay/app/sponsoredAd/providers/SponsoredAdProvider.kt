package com.ebay.app.sponsoredAd.providers

import com.ebay.app.common.utils.StateUtils
import logging.Logger
import logtags.LogUtils
import sponsoredads.AdSlot

/**
 * This type is used to model a provider to load sponsored ads
 */
abstract class SponsoredAdProvider {

    companion object {
        private val LOG_TAG: String = LogUtils.makeLogTag(SponsoredAdProvider::class.java)
    }

    /**
     * This must be assigned before loadAd. Both of its branches read slot.placement, and an unset
     * slot throws, which is only logged.
     */
    lateinit var slot: AdSlot

    /**
     * Returns the type of this provider
     */
    abstract fun getProviderType(): ProviderType

    /**
     * Whether the current app state prevents this provider type from loading ads
     */
    open fun isDisabledByState(): Boolean {
        val stateUtils = StateUtils()
        // EMPTY and ADSENSE_SHOPPING_NATIVE fall to else, so app state never disables them.
        return when (getProviderType()) {
            ProviderType.DFP -> stateUtils.J()
            ProviderType.PARTNERSHIP -> stateUtils.N()
            ProviderType.ADSENSE -> stateUtils.G()
            ProviderType.ADSENSE_SHOPPING -> stateUtils.H()
            ProviderType.LIBERTY -> stateUtils.L()
            else -> false
        }
    }

    /**
     * Override this to disable the provider
     */
    open fun isEnabled() = true

    /**
     * Override this to indicate that a provider can not load ads because it doesn't have
     * the required configuration to do so
     */
    open fun hasRequiredConfig() = true

    /**
     * When this returns true, the provider should be capable of loading an ad
     */
    protected fun canLoad() = !isDisabledByState() && isEnabled() && hasRequiredConfig()

    /**
     * Loads an ad through [doLoad] when the provider can load, otherwise tells the listener
     * that loading was skipped
     */
    open fun loadAd(listener: LoadListener) {
        try {
            // The state, enabled and config checks all run on every call, so a provider can switch
            // between loading and skipping over time.
            if (canLoad()) {
                Logger.instance.log("loading [${getProviderType()}] ad on slot [${slot.placement}]")
                doLoad(listener)
            } else {
                Logger.instance.log("skip loading [${getProviderType()}] ad on slot [${slot.placement}]")
                listener.onSkipped()
            }
        } catch (e: Throwable) {
            Logger.instance.error(e)
        }
    }

    abstract fun doLoad(listener: LoadListener)

    open fun onDestroy() {}

    interface LoadListener {
        fun onSkipped()
    }

    enum class ProviderType {
        EMPTY,
        DFP,
        PARTNERSHIP,
        ADSENSE,
        ADSENSE_SHOPPING,
        LIBERTY,
        ADSENSE_SHOPPING_NATIVE
    }
}
