/*
 * Wraps another analytics builder and forwards ad details, page names, parameters, the test group
 * and the label to it. Most setters return this builder so calls can be chained. withAd sets the
 * ad together with a page name chosen by the flag, and flush puts the default page name back.
 * trackAction and trackPage return whatever the wrapped builder returns.
 */
package app.analytics2

import com.velderex.ads.AdDetails

class AnalyticsBuilder(private val analytics: com.velderex.analytics.AnalyticsBuilder =
                               com.velderex.analytics.AnalyticsBuilder()) {

    fun withAd(ad: AdDetails?, isVelbeMex: Boolean = false): AnalyticsBuilder {
        analytics.setAd(ad)
        // The page name is "sVIP" when isVelbeMex is true and "VIP" otherwise.
        analytics.setPageName(vipLabel(isVelbeMex))
        return this
    }

    fun vipLabel(isVelbeMex: Boolean) = if (isVelbeMex) "sVIP" else "VIP"

    /** Restores the default page name. */
    fun flush(): AnalyticsBuilder {
        analytics.setDefaultPageName()
        return this
    }

    fun trackAction(action: String) = analytics.trackEvent(action)


    fun trackPage(pageName: String) = analytics.trackPage(pageName)

    fun addParam(key: String, value: String): AnalyticsBuilder {
        analytics.setParam(key, value)
        return this
    }

    fun setGroup(group: String?): AnalyticsBuilder {
        // A null or empty group skips the call, so any test group set earlier stays.
        group?.takeIf { it.isNotEmpty() }?.let { analytics.setTestGroup(it) }
        return this
    }

    fun setHybridSearchResult(hybridSearchResult: String): AnalyticsBuilder {
        analytics.setParam("hybrid_search_result", hybridSearchResult)
        return this
    }

    fun setLabel(label: String?): AnalyticsBuilder {
        // A null label returns early, leaving any earlier label in place.
        label ?: return this
        analytics.setLabel(label)
        return this
    }

    fun setSellerId(sellerId: String?): AnalyticsBuilder {
        analytics.setParam("seller_id", sellerId)
        return this
    }

    fun setReviewStats(userRating: Double?, totalRatings: Int?): AnalyticsBuilder {
        // Null values are passed through to setParam rather than skipped, unlike setGroup and
        // setLabel.
        analytics.setParam("review_rating", userRating?.toString())
        analytics.setParam("review_count", totalRatings?.toString())
        return this
    }
}
