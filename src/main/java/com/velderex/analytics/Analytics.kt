/*
 * Fills analytics builders with shared context and passes them to every provider in the list.
 * logEvent and logCompletedEvent first add common fields through the injected tracker. They then
 * hand the same builder to each provider inside a coroutine launched on the given scope, so
 * providers run after the call has returned. initialize only forwards the application and flags to
 * each provider.
 */
package com.velderex.analytics

import android.app.Application
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.prefs.AbTestPrefs
import app.prefs.UserPrefs
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class Analytics(
    private val transmitters: List<AnalyticsProvider>,
    private val coroutineScope: CoroutineScope = MainScope()
) : KoinComponent {

    /**
     * Koin's inject resolves these lazily on first access, so they need to be registered only by
     * the time the first event is logged.
     */
    private val tracker: AnalyticsTracker by inject()
    private val reporter: UserPrefs by inject()
    private val settings: AbTestPrefs by inject()

    // Fills in the data shared by events and page views.
    private fun prepareAnalyticsData(analyticsData: AnalyticsBuilder) {
        val tracker = tracker
        tracker.addLocationParams(analyticsData)
        tracker.addLoginInfo(analyticsData, reporter)
        tracker.addSessionTestGroup(analyticsData, settings)
        tracker.addLibTestGroup(analyticsData, settings)
        tracker.addSessionTestGroupFallback(analyticsData, settings)
        tracker.addDeviceInfo(analyticsData)
    }

    fun initialize(application: Application, isDebugBuild: Boolean, isTestMode: Boolean) {
        transmitters.forEach { transmitter ->
            transmitter.initialize(application, isDebugBuild, isTestMode)
        }
    }

    fun logEvent(analyticsData: AnalyticsBuilder) {
        prepareAnalyticsData(analyticsData)
        tracker.notifyAfterTrack(analyticsData)
        notifyTransmitters { it.trackEvent(analyticsData) }
    }

    /**
     * Page views take the shared fields, then record the page name with the tracker and call
     * notifyBeforeTrack before providers get trackPageView.
     */
    fun logCompletedEvent(analyticsData: AnalyticsBuilder) {
        prepareAnalyticsData(analyticsData)
        val tracker = tracker
        tracker.addDeviceInfo(analyticsData)
        tracker.recordPageView(analyticsData.getPageName())
        tracker.notifyBeforeTrack(analyticsData)
        notifyTransmitters { it.trackPageView(analyticsData) }
    }

    private fun notifyTransmitters(action: (AnalyticsProvider) -> Unit) {
        // The launched block runs later on the scope's dispatcher. Providers therefore see the
        // builder as it is at that time, not as it was at this call.
        coroutineScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler.Key)) {
            transmitters.forEach { action(it) }
        }
    }

    /**
     * Exceptions reaching this handler are dropped with no logging, so they don't reach the
     * thread's default handler.
     */
    private class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        // Failures of single transmitters are ignored.
        override fun handleException(context: CoroutineContext, exception: Throwable) {}
    }
}
