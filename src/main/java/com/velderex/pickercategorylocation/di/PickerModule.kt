/*
 * Declares a Koin module that wires the picker feature: network-backed repositories and an adapter
 * as singletons, plus the picker view model. Koin resolves each get() by type when an instance is
 * first requested, so the types not declared here must come from other loaded modules.
 */
package com.velderex.pickercategorylocation.di

import com.velderex.pickercategorylocation.api.repository.NearestLocationRepository
import com.velderex.pickercategorylocation.api.repository.SearchHistogramRepository
import com.velderex.pickercategorylocation.api.services.NearestLocationService
import com.velderex.pickercategorylocation.api.services.SearchHistogramServiceAdapter
import com.velderex.pickercategorylocation.datastore.LocationRepoBinding
import com.velderex.pickercategorylocation.datastore.LocationRepoImpl
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import network.ApiServiceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

object PickerModule {

    val module =  module {
        // The service instance is produced by ApiServiceFactory, which must itself be registered
        // in Koin.
        single {
            NearestLocationRepository(
                nearestLocationService = get<ApiServiceFactory>().create(NearestLocationService::class.java)
            )
        }
        // Seven dependencies are resolved by type; only the nearest-location and search-histogram
        // repositories and the location binding come from this module.
        viewModel {
            PickerViewModel(
                locationRepository = get(),
                categoryRepository = get(),
                searchHistogramRepository = get(),
                sessionStore = get(),
                nearestLocationRepository = get(),
                recentLocationSearchRepository = get(),
                categoryLocationSource = get(),
            )
        }
        // One LocationRepoImpl singleton also answers requests for LocationRepoBinding.
        singleOf(::LocationRepoImpl) bind LocationRepoBinding::class
        single {
            SearchHistogramServiceAdapter(
                dispatcher = get(),
                apiClient = get()
            )
        }
        // androidContext() requires Koin to have been started with an Android context.
        single {
            SearchHistogramRepository(
                androidContext(),
                searchPreferences = get(),
                categoryRepository = get(),
                adapter = get()
            )
        }
    }
}
