/*
 * Sends one FeatureAdBegin analytics event on the OrderOptions page, tagged with the ad's category
 * id, its first location's id and the ad itself.
 */
package app.ads.tracking

import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder

/**
 * Class reponsible for tracking FeatureAd events
 */
class FeatureAdTracker {

    fun trackFeatureAdBegin(ad: AdDetails) {
        AnalyticsBuilder()
            .setPageName("OrderOptions")
            .setCategoryHierarchy(ad.category?.id)
            .setLocation(ad.locations?.firstOrNull()?.id)
            .setAdDetails(ad)
            .trackEvent("FeatureAdBegin")
    }

}
