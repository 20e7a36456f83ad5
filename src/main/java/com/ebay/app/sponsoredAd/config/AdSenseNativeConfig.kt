package com.ebay.app.sponsoredAd.config

/**
 * AdSense native (shopping) ads settings.
 */
class AdSenseNativeConfig(private val enabled: Boolean = true) : NativeAdNetworkConfig {
    override fun isEnabled() = enabled
}
