/*
 * Hooks that receive possibly-null analytics data, called by the tracker's before-track and
 * after-track notifications.
 */
package com.velderex.analytics

interface AnalyticsListener {
    fun onBeforeTrack(analyticsData: AnalyticsBuilder?)
    fun onAfterTrack(analyticsData: AnalyticsBuilder?)
}
