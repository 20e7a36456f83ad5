package com.ebay.app.sponsoredAd.config

/**
 * Settings of one ad network that serves sponsored ads (e.g. AdSense search ads).
 */
interface AdNetworkConfig {
    fun isEnabled(): Boolean
}
