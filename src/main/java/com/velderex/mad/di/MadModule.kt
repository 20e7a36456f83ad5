package com.velderex.mad.di

import Bh.KoinModule

import Gh.module

import Zc.CategoryRepository
import Zc.ConsentManager
import Zc.ConsentStore

import Mc.LocationPreferences
import Mc.InstallationPreferences
import Mc.LoginPreferences
import Mc.SearchPreferences
import Mc.UserPreferences

import Qc.AdTracker

import Ac.CategorySource

import ad.HomeFeedAd

import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.mad.configurations.loader.ConfigurationLoader
import com.velderex.mad.core.SponsoredAdProvider

import wd.CategoryLocator

import org.koin.android.ext.koin.androidContext

internal object MadModule {
    /**
     * Koin runs each get() only when that single is first created, so declaration order does not
     * matter here: SponsoredAdProvider can ask for HomeFeedAd, which is declared below it.
     */
    private val module : KoinModule = module {
        single<SponsoredAdProvider> {
            SponsoredAdProvider(androidContext(), get<ConfigurationLoader>(), get<HomeFeedAd>(), get<ConsentManager>(), get<ConsentStore>())
        }

        single<CategoryRepository>({
            CategoryRepository(get<CategorySource>(), get<CategoryLocator>())
        })

        // The preferences, AdTracker and LocationRepository are not declared in this module.
        // Another loaded module must supply them, or creating HomeFeedAd fails.
        single<HomeFeedAd>({
            HomeFeedAd(
                context = androidContext(),
                loginPreferences = get<LoginPreferences>(),
                locationPreferences = get<LocationPreferences>(),
                installationPreferences = get<InstallationPreferences>(),
                userPreferences = get<UserPreferences>(),
                adTracker = get<AdTracker>(),
                searchPreferences = get<SearchPreferences>(),
                categorySource = get<CategorySource>(),
                locationRepository = get<LocationRepository>(),
                categoryRepository = get<CategoryRepository>()
            )
        })

        single<ConsentManager>({ ConsentManager()})

        single<ConsentStore>({ConsentStore()})

        single<ConfigurationLoader> {
            ConfigurationLoader(context = androidContext())
        }
    }

    /**
     * Returns the same module instance on every call.
     */
    fun getModule() = module
}
