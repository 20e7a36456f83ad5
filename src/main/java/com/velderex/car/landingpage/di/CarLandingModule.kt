/*
 * Declares a Koin module that builds LandingPageViewModel from location and analytics
 * dependencies.
 */
package com.velderex.car.landingpage.di

import com.velderex.analytics.AnalyticsBuilder
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.core.module.Module
import org.koin.dsl.module
import viewmodel.LandingPageViewModel

object CarLandingModule {
    val module: Module =
        module {
            // factory, unlike single, creates a new view model on every request; both dependencies
            // must be registered in other modules.
            factory { LandingPageViewModel(get<LocationRepository>(), get<AnalyticsBuilder>()) }
        }
}
