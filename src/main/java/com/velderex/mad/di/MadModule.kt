package com.velderex.mad.di

import org.koin.core.module.Module

import org.koin.dsl.module

import app.ads.tracking2.AdParamsBuilder as CategoryRepository
import app.ads.tracking2.EventQueue as ConsentManager
import app.ads.tracking2.AdEventReporter as ConsentStore

import app.prefs.AdConfigPrefs as LocationPreferences
import app.prefs.AppInfoPrefs as InstallationPreferences
import app.prefs.UserPrefs as LoginPreferences
import app.prefs.AbTestPrefs as SearchPreferences
import app.prefs.DeviceInfo as UserPreferences

import app.ebay.DfpConfig as AdTracker

import category.repository.CategoryRepository as CategorySource

import app.ads3.AdRequestBuilder as HomeFeedAd

import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.mad.configurations.loader.ConfigurationLoader
import com.velderex.mad.core.MadAdLoader as SponsoredAdProvider

import app.prefs2.PreferenceStore as CategoryLocator

import org.koin.android.ext.koin.androidContext

internal object MadModule {
    /**
     * Koin runs each get() only when that single is first created, so declaration order does not
     * matter here: SponsoredAdProvider can ask for HomeFeedAd, which is declared below it.
     */
    private val module : Module = module {
        single<SponsoredAdProvider> {
            SponsoredAdProvider(androidContext(), get<ConfigurationLoader>(), get<HomeFeedAd>(), get<ConsentManager>(), get<ConsentStore>())
        }

        single<CategoryRepository> {
            CategoryRepository(get<CategorySource>(), get<CategoryLocator>())
        }

        // The preferences, AdTracker and LocationRepository are not declared in this module.
        // Another loaded module must supply them, or creating HomeFeedAd fails.
        single<HomeFeedAd> {
            HomeFeedAd(
                context = androidContext(),
                loginPreferences = get<LoginPreferences>(),
                serverPreferences = get<LocationPreferences>(),
                installationPreferences = get<InstallationPreferences>(),
                devicePreferences = get<UserPreferences>(),
                dfpDataPreferences = get<AdTracker>(),
                abTestPreferences = get<SearchPreferences>(),
                categoryRepository = get<CategorySource>(),
                locationRepository = get<LocationRepository>(),
                dfpAnalyticsProvider = get<CategoryRepository>()
            )
        }

        single<ConsentManager> { ConsentManager() }

        single<ConsentStore> { ConsentStore() }

        single<ConfigurationLoader> {
            ConfigurationLoader(context = androidContext(), firebaseConfigWrapper = get())
        }
    }

    /**
     * Returns the same module instance on every call.
     */
    fun getModule() = module
}
