/*
 * Sends page-view and event analytics to Crashlytics as log lines, tagged by page or event name.
 * One lazily created instance is shared through getInstance. Crashlytics is fetched from Koin only
 * when initialize runs outside test mode. Before that, or in test mode, every log and exception
 * call does nothing.
 */
package app.logging2

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AnalyticsLogger: AnalyticsProvider, KoinComponent {

    private var crashlytics: FirebaseCrashlytics? = null

    companion object {
        private val lazyInstance = lazy {
            AnalyticsLogger()
        }

        @JvmStatic
        fun getInstance(): AnalyticsLogger {
            return lazyInstance.value
        }
    }

    private fun logWithTag(tag: String?, analyticsData: AnalyticsBuilder) {


        // A null or blank tag becomes "UnknownLabel", so each line reads "tag: data", using the
        // builder's toString.
        val finalTag = when {
            tag?.isNotBlank() == true -> tag
            else -> "UnknownLabel" // Always provide a default label
        }

        logMessage("$finalTag: $analyticsData")

    }

    override fun trackPageView(analyticsData: AnalyticsBuilder) {
        logWithTag(analyticsData.getPageNameValue(), analyticsData)

    }

    override fun initialize(application: Application, isDebugBuild: Boolean, isTestMode: Boolean) {
        // Only initialize Firebase Crashlytics if NOT in test mode
        if (!isTestMode == true) {
            crashlytics = get()
        }
    }

    override fun trackEvent(analyticsData: AnalyticsBuilder) {
        logWithTag(analyticsData.getEventName(), analyticsData)
    }

    fun logMessage(message: String){
        crashlytics?.log(message)
    }
    fun logException(e: Throwable) {
        crashlytics?.recordException(e)
    }
}
