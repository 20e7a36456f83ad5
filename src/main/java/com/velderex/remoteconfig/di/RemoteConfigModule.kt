/*
 * Registers Koin singletons for the remote-config manager, its config and the app's preference
 * stores; each is created lazily on first request, then shared.
 */
package com.velderex.remoteconfig.di

import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import com.velderex.remoteconfig.FirebaseConfig
import app.prefs.AbTestPrefs
import app.prefs.AdConfigPrefs
import app.prefs.AppInfoPrefs
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigFetcher
import app.session.UserSessionStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object RemoteConfigModule {
    val module = module {
        single { FirebaseRemoteConfigManager.getInstance() }
        // Exposed under the FirebaseConfig type so callers can inject just the config.
        single<FirebaseConfig> { FirebaseRemoteConfigManager.getInstance().config }
        // The app's preference stores the network module's clients read (environment, app info,
        // user session, A/B groups, ad config).
        single { EnvironmentPrefs(androidContext()) }
        single { AppInfoPrefs(androidContext()) }
        single { UserPrefs(androidContext()) }
        single { UserSessionStore(get()) }
        single { AbTestPrefs(androidContext()) }
        // The fetcher comes from its static instance, not from the Koin graph.
        single { AdConfigPrefs(androidContext(), RemoteConfigFetcher.instance) }
    }
}
