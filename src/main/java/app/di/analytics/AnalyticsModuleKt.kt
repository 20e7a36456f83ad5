/*
 * Koin module for analytics: a fresh AnalyticsBuilder is created on each injection. The vendor
 * tracker, Crashlytics and the app tracker are singletons, and Analytics fans events out to the
 * app tracker and the logger.
 */
package app.di.analytics

import analytics3.AnalyticsTracker as AppAnalyticsTracker
import app.logging2.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velderex.analytics.Analytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object AnalyticsModule {
    val analyticsModule = module {
        factory { AnalyticsBuilder() }

        single { AnalyticsTracker.instance }
        single { FirebaseCrashlytics.getInstance() }
        single { AppAnalyticsTracker(androidContext(), get(), get()) }
        single { Analytics(listOf(get<AppAnalyticsTracker>(), AnalyticsLogger.getInstance())) }
    }
}
