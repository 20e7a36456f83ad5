/*
 * Contract for an analytics backend: it is set up with the application and build flags, then given
 * events and page views.
 */
package com.velderex.analytics

import android.app.Application

interface AnalyticsProvider {
    fun initialize(application: Application, isDebugBuild: Boolean, isTestMode: Boolean)
    fun trackEvent(analyticsData: AnalyticsBuilder)
    fun trackPageView(analyticsData: AnalyticsBuilder)
}
