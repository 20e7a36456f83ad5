/*
 * Forwards analytics calls to Firebase Crashlytics as log lines through a lazily created
 * singleton. Its FirebaseCrashlytics reference stays null until initialize resolves it through
 * Koin, so every log or exception call made before that, or in test mode, is dropped. Page views
 * and errors are tagged by label, events by event name.
 */
package com.velderex.analytics.crashlytics

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CrashlyticsWrapper : AnalyticsProvider, KoinComponent {

    private var crashlytics: FirebaseCrashlytics? = null

    companion object {
        private val instanceLazy: Lazy<CrashlyticsWrapper> = lazy {
            CrashlyticsWrapper()
        }

        @JvmStatic
        val instance: CrashlyticsWrapper
            get() = instanceLazy.value
    }

    // Falls back to "UnknownLabel" when the tag is null or blank.
    private fun logTagged(tag: String?, analyticsData: AnalyticsBuilder) {
        // For example, a blank event name yields "UnknownLabel: " followed by the builder's
        // toString() text.
        log("${tag.takeUnless { it.isNullOrBlank() } ?: "UnknownLabel"}: $analyticsData")
    }

    override fun trackPageView(analyticsData: AnalyticsBuilder) {
        logError(analyticsData)
    }

    override fun trackEvent(analyticsData: AnalyticsBuilder) {
        logTagged(analyticsData.getEventName(), analyticsData)
    }

    fun logError(analyticsData: AnalyticsBuilder) {
        logTagged(analyticsData.getLabel(), analyticsData)
    }

    override fun initialize(
        application: Application,
        isDebugBuild: Boolean,
        isTestMode: Boolean
    ) {
        // Crashlytics stays unset in test mode, so logging becomes a no-op.
        if (isTestMode) return
        // Needs a started Koin context with a FirebaseCrashlytics definition, or get throws.
        crashlytics = get<FirebaseCrashlytics>()
    }

    fun log(message: String) {
        crashlytics?.log(message)
    }

    fun recordException(e: Throwable) {
        crashlytics?.recordException(e)
    }
}
