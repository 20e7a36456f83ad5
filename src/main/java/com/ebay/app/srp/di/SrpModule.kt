/*
 * Declares the Koin definitions for the search screen in one module, built once and returned by
 * getModule each time it is called.
 */
package com.ebay.app.srp.di

import cache.SearchCache
import com.ebay.app.srp.api.SearchAdsRepo
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.utils.SearchUtils
import com.drarotor.au.app.refinesearches.models.RefineSearches
import com.drarotor.au.app.refinesearches.models.SearchParameters
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object SrpModule {
    private val module: Module = module {
        // Each get() is resolved by Koin from the parameter's type, so every one of these types
        // needs a definition in some loaded module.
        viewModel<SearchViewModel> {
            SearchViewModel(
                categories = get(),
                locations = get(),
                search = get(),
                searchUtils = get(),
                refineUtils = get(),
                searchTracker = get(),
                configProvider = get(),
                cache = get(),
                sponsoredAdProvider = get()
            )
        }

        factory<SearchAdsRepo> {
            SearchAdsRepo(apiClient = get())
        }

        // factory builds a new RefineSearches per injection; androidContext() needs a context
        // registered when Koin was started.
        factory<RefineSearches> {
            RefineSearches(
                context = androidContext(),
                categories = get(),
                locationRepo = get()
            )
        }

        // single gives every consumer the same SearchParameters, so a change made through one is
        // seen by all.
        single<SearchParameters> {
            SearchParameters()
        }

        single<SearchUtils> {
            SearchUtils(
                locator = get(),
                searchAdsRepo = get(),
                configProvider = get()
            )
        }

        // As a factory, each injection gets its own SearchCache, so caches are not shared.
        factory<SearchCache> { SearchCache() }
    }

    fun getModule() = module
}
