/*
 * Shows a sponsored sticky banner that only handles FavoritesSponsoredAdEvent instances carrying
 * ad data, and builds its ad params from that data. Its ad definition is the favorites sticky
 * banner one. When loading starts, it sends a begin event labelled with the flattened key values,
 * the ad unit and the production flag. On load it sends a completion event.
 */
package com.ebay.app.sponsoredAd.fragments

import android.os.Bundle
import com.ebay.app.R
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.sponsoredAd.definitions.SponsoredAdDefinition
import com.ebay.app.sponsoredAd.events.FavoritesSponsoredAdEvent
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.models.SponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdParamsConverter

open class FavoritesStickyBannerFragment : SponsoredAdFragment<FavoritesSponsoredAdEvent>() {

    override fun canHandle(adRefreshEvent: SponsoredAdEvent): Boolean {
        // Rejects other event types and events whose adData is null.
        return adRefreshEvent is FavoritesSponsoredAdEvent && adRefreshEvent.adData() != null
    }

    override fun adDefinition(): SponsoredAdDefinition {
        return definitionProvider().favoritesStickyBanner()
    }

    override fun createAdParams(adRefreshEvent: SponsoredAdEvent): SponsoredAdParams {
        return SponsoredAdParamsConverter.convert(adRefreshEvent.adData(), context)
    }

    override fun loadAd(keyValues: Bundle?, adUnit: String?, isProduction: Boolean) {
        super.loadAd(keyValues, adUnit, isProduction)

        AnalyticsTracker().apply {
            // Blank results become null and are skipped, so no empty label is set.
            buildAnalyticsParams(keyValues)?.ifBlank { null }?.let { this.label(it) }
            adUnit?.ifBlank { null }?.let { this.label(it) }
            // Appends, for example, ";isProd=true".
            this.appendLabel(";isProd=$isProduction")
            this.sendEvent("WatchlistSponsoredAdLoadBegin")
        }
    }

    override fun onAdLoaded(ad: SponsoredAd?) {
        super.onAdLoaded(ad)

        AnalyticsTracker().sendEvent("WatchlistSponsoredAdLoadComplete")
    }

    private fun buildAnalyticsParams(keyValues: Bundle?): String? {
        val dfpKeyValuesAnalytics = mutableListOf<String>()
        try {
            // Blank keys are skipped.
            keyValues?.keySet()
                ?.filter { !it.isNullOrBlank() }
                ?.forEach { key ->
                    val analyticsKey = "android_$key="
                    // Example: {"cat":"cars","page":2} gives "android_cat=cars" and
                    // "android_page=2" in keySet order. Values of any other type, such as Long,
                    // add nothing.
                    when (val value = keyValues.get(key)) {
                        is String -> dfpKeyValuesAnalytics.add(analyticsKey + (keyValues.getString(key) ?: ""))
                        is Int -> dfpKeyValuesAnalytics.add(analyticsKey + keyValues.getInt(key))
                        is Boolean -> dfpKeyValuesAnalytics.add(analyticsKey + keyValues.getBoolean(key))
                        is Array<*> -> dfpKeyValuesAnalytics.add(analyticsKey + (keyValues.getStringArray(key)?.joinToString(",") ?: ""))
                        is ArrayList<*> -> dfpKeyValuesAnalytics.add(analyticsKey + (keyValues.getStringArrayList(key)?.joinToString(",") ?: ""))
                    }
                }

        } catch (exception: Exception) {
        }


        // Entries gathered before an exception are still returned. No entries gives null, so the
        // caller sets no label.
        return if (dfpKeyValuesAnalytics.isEmpty()) null else dfpKeyValuesAnalytics.joinToString(";")
    }

    override fun layoutResource(): Int {
        return R.layout.new_sticky_banner_fragment
    }

    companion object
}
