package com.ebay.app.common.shortcuts;

import com.velderex.analytics.AnalyticsBuilder;

/**
 * Container for the analytics events of the application shortcuts.
 */
class ShortcutAnalytics {

    /**
     * One builder is shared by all events and the category is set once. Each method sets its label
     * before tracking, so no label carries over from a previous event.
     */
    private final AnalyticsBuilder tracker;

    ShortcutAnalytics() {
        this.tracker = new AnalyticsBuilder().setCategoryName("AppShortcut");
    }

    /**
     * User started getting ready to open the MyAds Activity
     */
    void trackMyAdsBegin() {
        this.tracker
                .setLabel("MyAds")
                .trackEvent("MyAdsShortcutBegin");
    }

    /**
     * User opened the MyAds Activity.
     */
    void trackMyAdsOpened() {
        this.tracker
                .setLabel("MyAds")
                .trackEvent("MyAdsShortcutOpened");
    }

    /**
     * User started getting ready to open the PostAd Activity
     */
    void trackPostAdBegin() {
        this.tracker
                .setLabel("PostAd")
                .trackEvent("PostAdShortcutBegin");
    }

    /**
     * User opened the PostAd Activity.
     */
    void trackPostAdOpened() {
        this.tracker
                .setLabel("PostAd")
                .trackEvent("PostAdShortcutOpened");
    }

    /**
     * User started getting ready to open the Search Activity
     */
    void trackSearchBegin() {
        // The search label is "SearchAds", not "Search", and the event names follow that label.
        this.tracker
                .setLabel("SearchAds")
                .trackEvent("SearchAdsShortcutBegin");
    }

    /**
     * User opened the Search Activity.
     */
    void trackSearchOpened() {
        this.tracker
                .setLabel("SearchAds")
                .trackEvent("SearchAdsShortcutOpened");
    }
}
