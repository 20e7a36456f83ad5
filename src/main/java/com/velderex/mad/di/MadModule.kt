package com.velderex.mad.di

import org.koin.core.module.Module

import org.koin.dsl.module

import app.ads.tracking2.AdParamsBuilder
import app.ads.tracking2.EventQueue
import app.ads.tracking2.AdEventReporter

import app.prefs.AdConfigPrefs
import app.prefs.AppInfoPrefs as InstallationPreferences
import app.prefs.UserPrefs as LoginPreferences
import app.prefs.AbTestPrefs
import app.prefs.DeviceInfo

import app.ebay.DfpConfig

import category.repository.CategoryRepository

import app.ads3.AdRequestBuilder

import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.mad.configurations.loader.ConfigurationLoader
import com.velderex.mad.core.MadAdLoader as SponsoredAdProvider

import app.prefs2.PreferenceStore

import org.koin.android.ext.koin.androidContext

internal object MadModule {
    /**
     * Koin runs each get() only when that single is first created, so declaration order does not
     * matter here: SponsoredAdProvider can ask for AdRequestBuilder, which is declared below it.
     */
    private val module : Module = module {
        single<SponsoredAdProvider> {
            SponsoredAdProvider(androidContext(), get<ConfigurationLoader>(), get<AdRequestBuilder>(), get<EventQueue>(), get<AdEventReporter>())
        }

        single<AdParamsBuilder> {
            AdParamsBuilder(get<CategoryRepository>(), get<PreferenceStore>())
        }

        // The preferences, DfpConfig and LocationRepository are not declared in this module.
        // Another loaded module must supply them, or creating AdRequestBuilder fails.
        single<AdRequestBuilder> {
            AdRequestBuilder(
                context = androidContext(),
                loginPreferences = get<LoginPreferences>(),
                serverPreferences = get<AdConfigPrefs>(),
                installationPreferences = get<InstallationPreferences>(),
                devicePreferences = get<DeviceInfo>(),
                dfpDataPreferences = get<DfpConfig>(),
                abTestPreferences = get<AbTestPrefs>(),
                categoryRepository = get<CategoryRepository>(),
                locationRepository = get<LocationRepository>(),
                dfpAnalyticsProvider = get<AdParamsBuilder>()
            )
        }

        single<EventQueue> { EventQueue() }

        single<AdEventReporter> { AdEventReporter() }

        single<ConfigurationLoader> {
            ConfigurationLoader(context = androidContext(), firebaseConfigWrapper = get())
        }
    }

    /**
     * Returns the same module instance on every call.
     */
    fun getModule() = module
}
