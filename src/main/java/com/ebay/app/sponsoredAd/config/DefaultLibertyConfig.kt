/*
 * Defines sponsored ad settings that subclasses supply by overriding its open members, plus shared
 * rules built on them. isAdAvailable defers to the AdConfig a subclass returns. The placement list
 * and getQueryAgeKey are helpers for subclasses. The companion's instance resolves the configured
 * object from the sponsored ad component.
 */
package com.ebay.app.sponsoredAd.config

import android.view.View
import com.fenlelia.got.adnetwork.api.SponsoredAdAttributionPageType
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import liberty.LibertyItem

/**
 * Specifies behaviors for Liberty Ads
 */
@Suppress("ComplexInterface")
open class DefaultLibertyConfig(private val appInstance: AppInstance2 = AppContextHolder.getInstance()) {

    /**
     * Same list object that getPlacements returns, so subclasses see it as read-only but it is not
     * a copy.
     */
    private val placements = mutableListOf<SponsoredAdPlacement>()

    open fun getAdConfig(): AdConfig {
        throw NullPointerException()
    }

    open fun getSearchAds(
        searchParameters: SearchParameters,
        isExtendedSearch: Boolean
    ): List<LibertyItem> {
        throw NullPointerException()
    }

    open fun isAdAvailable(
        pageType: SponsoredAdAttributionPageType,
        position: Int,
        categoryId: String
    ): Boolean {
        // True when the subclass's AdConfig finds an ad for this page type, position and category.
        return getAdConfig().findAd(pageType, position, categoryId) != null
    }

    fun containsPlacement(placement: SponsoredAdPlacement?): Boolean {
        // Matches by identity (===). The list holds no nulls, so a null argument is always false.
        return placements.any { it === placement }
    }

    open fun getAdKey(paramData: SponsoredAdParams): String {
        throw NullPointerException()
    }

    protected fun getQueryAgeKey(lastQueryTimeStamp: Long): String {
        var key = ""
        // A timestamp of zero or below gives age 0 and thus an empty key. For example, a query 5
        // hours old (18,000,000 ms) gets the up-to-12 key, one 20 hours old (72,000,000 ms) gets
        // the up-to-24 key, and anything older than 24 hours gets an empty key.
        val queryAge: Long = lastQueryTimeStamp.takeIf { it > 0 }?.let { System.currentTimeMillis() - it } ?: 0
        if (queryAge != 0L) {
            // 12 hours in milliseconds
            if (queryAge <= 43_200_000L) {
                key = "feed_queryage_hours_upto_12"
            // 24 hours in milliseconds
            } else if (queryAge <= 86_400_000L) {
                key = "feed_queryage_hours_upto_24"
            }
        }
        return key
    }

    protected fun getPlacements(): List<SponsoredAdPlacement> {
        return placements
    }

    open fun getAdItems(
        paramData: SponsoredAdParams,
        adId: String
    ): List<Any> {
        throw NullPointerException()
    }

    open fun isNotStickyBottom(paramData: SponsoredAdParams): Boolean {
        // Only the two sticky-bottom placements return false; every other placement returns true.
        return when (paramData.placement) {
            SponsoredAdPlacement.SRP_STICKY_BOTTOM,
            SponsoredAdPlacement.WATCHLIST_STICKY_BOTTOM,
            -> false

            else -> true
        }
    }

    open fun applyDelay(
        view: View,
        delay: Long
    ) {
        throw NullPointerException()
    }

    open fun isNativeAdEnabled(
        nativeAdsConfig: NativeAdsConfig,
        paramData: SponsoredAdParams
    ): Boolean {
        throw NullPointerException()
    }

    private val adNetworkTypes: List<LibertyAdNetworkType> =
        listOf(
            LibertyAdNetworkType.DFP_PARTNERSHIP,
        )

    open fun isEnabled(): Boolean {
        throw NullPointerException()
    }

    companion object {
        /**
         * Looked up from the sponsored ad component on every read, not cached in this companion.
         */
        val instance: DefaultLibertyConfig
            get() = SponsoredAdDi.getComponent().libertyConfig

        enum class LibertyAdNetworkType {
            DFP,
            DFP_PARTNERSHIP,
            DFP_CRITEO,
            DFP_CR_FB_MEDIATION,
            ADSENSE,
            AFSH,
            AFSH_NATIVE,
            OPEN_WRAP,
        }

        enum class Page {
            HOME,
            VIP,
            SRP,
            ZSRP,
            SYI,
            OTHER,
        }
    }
}
