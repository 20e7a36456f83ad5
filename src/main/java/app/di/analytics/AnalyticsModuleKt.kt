package app.di.analytics

import app.analytics.tracking.AppAnalyticsTracker
import app.logging2.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velderex.analytics.Analytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object AnalyticsModule {
    val analyticsModule = module {
        // Factory scope gives each injection a fresh builder, unlike the shared singles below.
        factory { AnalyticsBuilder() }

        single { AnalyticsProvider.getInstance() }
        single { FirebaseCrashlytics.getInstance() }
        single { AppAnalyticsTracker(androidContext(), get(), get()) }
        // One shared Analytics fans events out to the app tracker and the logger provider.
        single { Analytics(listOf(get<AppAnalyticsTracker>(), AnalyticsLogger.provider)) }
    }
}
