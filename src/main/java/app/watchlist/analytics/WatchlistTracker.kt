package app.watchlist.analytics

import android.os.Bundle
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import com.velderex.analytics.AnalyticsBuilder
import app.watchlist.model.WatchlistItem
import app.feature.AdFeatureChecker
import app.attributes.FeatureMapper

/**
 * The shared builder accumulates values across calls; chained methods return this so they can add
 * to it.
 */
class WatchlistTracker(
    private val analytics: AnalyticsBuilder = AnalyticsBuilder()
) {

    fun trackWatchlistView() {
        analytics.trackPage("watchlist_view")
    }

    /**
     * Tracks the "view more" action for related items on the watchlist.
     */
    fun trackRelatedViewMore() {
        analytics.setCategoryHierarchy("watchlist_view")
            .trackEvent("RelatedItemViewMore")
    }

    /**
     * Tracks when user clicks on an ad from the watchlist.
     */
    fun trackItemClick(itemId: Long, tab: String, position: Int) {
        // A fresh builder keeps these params out of the shared instance.
        AnalyticsBuilder()
            .setPageName("watchlist_view")
            .setAdId(itemId.toString())
            .setParam("tab", tab)
            .setParam("position", position.toString())
            .trackEvent("watchlist_item_click")
    }

    /**
     * Tracks when user switches between watchlist tabs.
     */
    fun trackTabSwitch(targetTab: String, count: Int) {
        AnalyticsBuilder()
            .setPageName("watchlist_view")
            .setParam("target_tab", targetTab)
            .setParam("count", count.toString())
            .trackEvent("watchlist_tab_switch")
    }

    /**
     * Tracks when an item is added to the watchlist.
     */
    fun trackAdd() {
        analytics.trackEvent("watchlistAdd")
    }

    /**
     * Tracks when an item is removed from the watchlist.
     */
    fun trackRemove() {
        analytics.trackEvent("watchlist_item_remove")
    }

    /**
     * Adds the ids of eligible ads, the total result count and the search correlation id.
     */
    fun trackAds(ads: WatchlistAds): WatchlistTracker {
        // If ads.ads is null, no ids are added and the total becomes "0".
        val filteredAds = ads.ads?.filter { isEligible(it) }
        filteredAds?.let { eligible -> analytics.addIds(eligible.mapNotNull { it.id }) }

        // The total counts all ads, not only eligible ones: 5 ads with 3 eligible add 3 ids but
        // report "5".
        val totalResults = ads.ads?.size?.toString() ?: "0"
        analytics.setParam("search_total_results", totalResults)
                 .setSearchCorrelationId(ads.correlationId)
        return this
    }

    // region Search and sponsored ad tracking

    /**
     * Tracks watchlist search results.
     * Only ids of eligible ads are added; the total count covers all ads.
     */
    fun trackSearchResults(ads: List<WatchlistAd>): WatchlistTracker {
        val filteredAds = ads.filter { isEligible(it) }
        // Eligible ads without an id are dropped from the ids.
        val ids = filteredAds.mapNotNull { it.id }
        analytics.addIds(ids)
        analytics.setParam("search_total_results", ads.size.toString())
        return this
    }

    /**
     * Tracks search results for active and sold
     * watchlist listing ids, combining both lists.
     */
    fun trackSearchListings(activeListings: List<WatchlistItem>, soldListings: List<WatchlistItem>): WatchlistTracker {
        // Active items come first, then sold, with no eligibility filter; 2 active plus 3 sold
        // report "5".
        val allItems = activeListings + soldListings
        val ids = allItems.map { it.id.toString() }
        analytics.addIds(ids)
        analytics.setParam("search_total_results", allItems.size.toString())
        return this
    }

    /**
     * Sets ad ID, category, location, price, image count, ad type, and last published date
     * on the analytics builder, then the page name (falling back to the watchlist view).
     */
    fun trackAdViewed(ad: WatchlistAd?, pageName: String? = null): WatchlistTracker {
        // A null ad skips every ad field, but the page name is still set.
        ad?.let { a ->
            a.id?.let { analytics.setAdId(it) }
            a.category?.id?.let { analytics.setCategoryHierarchy(it) }
            // Only the first location is reported.
            a.locations?.getOrNull(0)?.id?.let { analytics.setLocation(it) }
            a.price?.priceType?.value?.value?.let { analytics.setParam("ad_price_type", it) }
            a.price?.amount?.let { analytics.setParam("ad_price", it) }
            a.pictures?.let { analytics.setParam("ad_image_count", it.size.toString()) }

            a.type?.value?.let { analytics.setParam("ad_type", it) }

            a.startDateTime?.let { analytics.setAdLastPublishedDate(it) }
        }

        // A null or blank page name falls back to "watchlist_view".
        val track = pageName?.takeIf { it.isNotBlank() } ?: "watchlist_view"
        analytics.setPageName(track)
        return this
    }

    /**
     * Runs the ad through the feature checker and reports whether it may be tracked.
     */
    private fun isEligible(ad: WatchlistAd): Boolean {
        // A new checker per ad keeps results from carrying over between ads.
        val checker = AdFeatureChecker()
        checker.updateFeatures(ad, FeatureMapper())
        return checker.hasGpTopAd()
    }

    /**
     * Builds an extras query string from a Bundle
     * for sponsored ad analytics.
     */
    private fun buildExtrasQuery(bundle: Bundle?): String? {
        val query = mutableListOf<String>()
        try {
            bundle?.keySet()
                ?.filterNotNull()
                ?.filter { it.isNotBlank() }
                ?.forEach { k ->
                    val vKey = "android_" + k + "="
                    // Entries read "android_<key>=<value>", and types other than these are
                    // skipped.
                    when (val v = bundle.get(k)) {
                        is Int -> query.add(vKey + bundle.getInt(k))
                        is Boolean -> query.add(vKey + bundle.getBoolean(k))
                        is String -> query.add(vKey + (bundle.getString(k) ?: ""))
                        is Array<*> -> query.add(vKey + (bundle.getStringArray(k)?.joinToString(",") ?: ""))
                        is ArrayList<*> -> query.add(vKey + (bundle.getStringArrayList(k)?.joinToString(",") ?: ""))
                    }
                }
        } catch (_: Exception) {
            // ignored: whatever was collected so far is used
        }
        // Returns null when nothing was collected. For example, {a=1, b=true} gives
        // "android_a=1;android_b=true".
        return query.takeIf { it.isNotEmpty() }?.joinToString(";")
    }

    /**
     * Tracks when a sponsored ad load begins in watchlist.
     */
    fun trackSponsoredAdLoadBegin(bundle: Bundle?, query: String?, isProdMode: Boolean) {
        // Clearing first keeps an earlier label out of this event.
        analytics.clearLabel()
        buildExtrasQuery(bundle)?.takeIf { it.isNotBlank() }?.let { analytics.setLabel(it) }
        query?.takeIf { it.isNotBlank() }?.let { analytics.setLabel(it) }
        // The isProd suffix is always appended, even when no label was set.
        analytics.appendLabel(";isProd=$isProdMode")
        analytics.trackEvent("watchlistSponsoredAdLoadBegin")
    }

    /**
     * Tracks when a sponsored ad load completes in watchlist.
     */
    fun trackSponsoredAdLoadComplete() {
        // Clearing keeps the load-begin label off the completion event.
        analytics.clearLabel()
        analytics.trackEvent("watchlistSponsoredAdLoadComplete")
    }

    /**
     * Sends the values gathered on the builder.
     */
    fun send() {
        analytics.send()
    }

    companion object

    // endregion

}
