/*
 * Settings are fixed at construction, and the defaults turn everything on except the alternative
 * query order. The companion keeps one lazily built instance with all defaults.
 */
package com.ebay.app.sponsoredAd.config

/**
 * AdSense search-ads settings: whether the network is on and how AdSenseQueryBuilder builds its query.
 */
class AdSenseConfig(
    private val enabled: Boolean = true,
    private val alternativeQueryOrder: Boolean = false,
    private val specialCharacterStripping: Boolean = true,
    private val categoryHierarchy: Boolean = true
) : AdNetworkConfig {

    override fun isEnabled() = enabled

    fun isAlternativeQueryOrderEnabled() = alternativeQueryOrder

    fun isSpecialCharacterStrippingEnabled() = specialCharacterStripping

    fun isCategoryHierarchyEnabled() = categoryHierarchy

    companion object {
        /**
         * The JvmName gives Java callers sharedInstance() for this getter, so it does not clash
         * with getInstance() below. Both return the same object.
         */
        @get:JvmName("sharedInstance")
        val instance: AdSenseConfig by lazy { AdSenseConfig() }

        @JvmStatic
        fun getInstance(): AdSenseConfig = instance
    }
}
