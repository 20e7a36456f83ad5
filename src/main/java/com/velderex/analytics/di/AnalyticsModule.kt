package com.velderex.analytics.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velderex.analytics.Analytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import com.velderex.analytics.crashlytics.CrashlyticsWrapper
import analytics3.AnalyticsTracker as FirebaseAnalyticsWrapper
import app.remoteconfig.RemoteConfigOverrides
import org.koin.core.module.Module
import org.koin.dsl.module as buildModule
import org.koin.android.ext.koin.androidContext
import app.prefs.UserPrefs as LoginPreferences

object AnalyticsModule {

    /**
     * Definitions resolve lazily, so the order they are registered in does not constrain which
     * ones their lambdas may get().
     */
    val module: Module = buildModule {

        // A new AnalyticsBuilder for every request
        factory { AnalyticsBuilder() }

        // Singletons are only created eagerly when the module itself asks for it
        single { AnalyticsTracker.instance }

        // Koin keeps the first instance returned, so later getInstance() calls are not repeated
        // through the container.
        single { FirebaseCrashlytics.getInstance() }

        single {
            // Runs on first resolution, not at registration. androidContext() must have been
            // set at Koin start, and LoginPreferences and RemoteConfigOverrides must be
            // defined in a loaded module, or resolution fails here.
            FirebaseAnalyticsWrapper(
                androidContext(),
                get<LoginPreferences>(),
                get<RemoteConfigOverrides>()
            )
        }

        single {
            // The tracker list is built once, as this is a singleton. FirebaseAnalyticsWrapper
            // comes from the container, but CrashlyticsWrapper comes from its own
            // getInstance() rather than from this module's definitions.
            Analytics(
                listOf(
                    get<FirebaseAnalyticsWrapper>(),
                    CrashlyticsWrapper.instance
                )
            )
        }
    }
}
