/*
 * Declares one Koin module of app-wide singletons and exposes it through koinModule. Most are
 * built from the Android context that androidContext() reads from the Koin setup, and three take
 * another singleton through get.
 */
package com.velderex.config.di

import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object ConfigModule {

    private val module: Module = module {
        single { settings.InstallPreferences(androidContext()) }
        single { settings.AdPlacementManager(androidContext()) }
        // Koin creates a single lazily on first request, so this can use ConfigPreferences even
        // though it is declared below.
        single { feed.HomeFeedPreferences(get<settings.ConfigPreferences>()) }
        single { settings.RemoteConfigManager(androidContext()) }
        single { settings.ConfigPreferences(androidContext()) }
        // FirebaseRemoteConfigManager has no definition here, so this fails at creation unless
        // another loaded module provides it.
        single { settings.AdRemovedManager(androidContext(), get<FirebaseRemoteConfigManager>()) }
        single { notification.NotificationManager(androidContext()) }
        single { com.velderex.config.ad.datetime.TimeFormatter(androidContext()) }
        single { dialog.DialogManager(androidContext()) }
        single { settings.FeedLoadManager(androidContext()) }
        single { auth.FirebaseAuthManager() }
        single { settings.EntitlementManager(androidContext()) }
        single { entitlement.EntitlementRepository(get<settings.EntitlementManager>()) }
        single { store.ConfigStore() }
        single { store.ConfigStateStore() }
        single { cache.ConfigCache() }
        single { provider.ConfigProvider() }
        single { session.UserSession() }
    }

    /**
     * Every call returns the same Module instance, built once when ConfigModule is initialized.
     */
    fun koinModule(): Module = module
}
