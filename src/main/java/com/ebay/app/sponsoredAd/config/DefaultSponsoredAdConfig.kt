/*
 * Serves fixed sponsored-ad settings from one shared instance, created lazily and reached through
 * getInstance. The Boolean flags are set when the object is built and read back through the is*
 * getters. isPlacementEnabled checks a placement against a fixed allow list. The create*Provider
 * methods hand out a new provider object on every call, and getChipsForSearch forwards to whatever
 * DefaultLibertyConfig.instance holds at call time.
 */
package com.ebay.app.sponsoredAd.config

import adproviders.CategoryNode
import adproviders.CategorySelection
import adproviders.HomeFeedAd
import adproviders.HomeFeedAdListItem
import adproviders.HomeFeedLibertyAdItem
import adproviders.HomeFeedSponsoredItem
import adproviders.MyAdsRepository
import adproviders.SearchAdItem
import liberty.LibertyItem
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement

class DefaultSponsoredAdConfig {
    /**
     * The val flags are fixed at construction; the var flags are private, start false and no
     * method here assigns them, so each getter returns a constant.
     */
    private val sponsoredFeedEnabled = true
    private val searchAdsEnabled = true
    private val adSenseEnabled = true
    private val srpAdsEnabled = true
    private val inlineAdsEnabled = true
    private val vipAdsEnabled = true
    private var refineAdsEnabled = false
    private var nativeAdsOverride = false
    private val chipsEnabled = true

    fun isSponsoredFeedEnabled()= sponsoredFeedEnabled
    fun isSearchAdsEnabled()= searchAdsEnabled
    fun isInlineAdsEnabled()= inlineAdsEnabled
    fun isSrpAdsEnabled()= srpAdsEnabled
    fun isRefineAdsEnabled()= refineAdsEnabled
    fun isNativeAdsOverride()= nativeAdsOverride

    /**
     * Null yields false; otherwise the result is true only when the placement equals one of the
     * seven entries in placements, so SRP_TOP gives true and any placement not listed gives false.
     */
    fun isPlacementEnabled(placement: SponsoredAdPlacement?): Boolean {
        if (placement == null) return false
        return placements.any { it == placement }
    }

    /**
     * The argument order flips: searchParameters goes first and isExtendedSearch second in the
     * forwarded call.
     */
    fun getChipsForSearch(
        isExtendedSearch: Boolean,
        searchParameters: SearchParameters
    ): List<LibertyItem> {
        return libertyConfig.getSearchAds(searchParameters, isExtendedSearch)
    }

    fun getAdSenseConfig(): AdNetworkConfig {
        return AdSenseConfig.getInstance()
    }


    /**
     * Unlike getAdSenseConfig, which returns AdSenseConfig.getInstance(), this builds a new
     * AdSenseNativeConfig on each call.
     */
    fun getAdSenseNativeConfig(): NativeAdNetworkConfig =
        AdSenseNativeConfig()

    /**
     * Each create method constructs a fresh object, so two calls never share a provider.
     */
    fun createPrimaryProvider(): HomeFeedAdListItem {
        return CategoryNode()
    }

    fun createSecondaryProvider(): CategorySelection {
        return CategorySelection()
    }

    fun createTertiaryProvider(): HomeFeedAd {
        return HomeFeedAd()
    }

    fun createQuaternaryProvider(): HomeFeedAdListItem {
        return HomeFeedSponsoredItem()
    }

    fun createQuinaryProvider(): HomeFeedAdListItem {
        return MyAdsRepository()
    }
    fun createSenaryProvider(): HomeFeedAdListItem {
        return SearchAdItem()
    }

    fun createSeptenaryProvider(): HomeFeedAdListItem {
        return HomeFeedLibertyAdItem()
    }

    /**
     * The getter reads DefaultLibertyConfig.instance on every access and stores nothing, so
     * getChipsForSearch always uses the current value.
     */
    val libertyConfig: DefaultLibertyConfig
        get() = DefaultLibertyConfig.instance

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first getInstance from any thread builds
         * the single instance and later calls reuse it.
         */
        private val instanceLazy: Lazy<DefaultSponsoredAdConfig> =
            lazy { DefaultSponsoredAdConfig() }

        @JvmStatic
        fun getInstance(): DefaultSponsoredAdConfig {
            return instanceLazy.value
        }
    }

    private val placements = listOf(
        SponsoredAdPlacement.HOME_FEED_NATIVE,
        SponsoredAdPlacement.SRP_TOP,
        SponsoredAdPlacement.SRP_TEXT,
        SponsoredAdPlacement.ZSRP_TOP,
        SponsoredAdPlacement.ZSRP_TEXT,
        SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT,
        SponsoredAdPlacement.VIP_BOTTOM_TEXT
    )
}
