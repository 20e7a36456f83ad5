package com.ebay.app.sponsoredAd.config

/**
 * Settings of one ad network that serves native sponsored ads.
 */
interface NativeAdNetworkConfig {
    fun isEnabled(): Boolean
}
